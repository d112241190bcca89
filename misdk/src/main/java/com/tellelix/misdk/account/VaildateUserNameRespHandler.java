/*
 * Maps the reply to a username check onto a result code. A JSON code of 0 or 1 gives
 * HttpResult.EN_OK, any other code gives EN_SEVER_ERROR, unparsable JSON gives EN_JSON_ERROR, and
 * a null body gives EN_NULL_CONTENT. A failed request gives EN_ERROR when the device is connected
 * and EN_NO_NETWORK when it is not. putExtraData then copies the result code and the raw status
 * into the intent, so it depends on a pre-process method having run first.
 */
package com.tellelix.misdk.account;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tellelix.misdk.http.HttpResult;
import com.tellelix.misdk.response.BroadcastHttpRespHandler;
import com.tellelix.misdk.utils.Util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VaildateUserNameRespHandler extends BroadcastHttpRespHandler{
	private static final String TAG = "VaildateUserNameRespHandler";
	private Context mContext;
	
	/**
	 * Starts as EN_OK. mFailStatus is 0 until a JSON code has been parsed.
	 */
	private int mCode = HttpResult.EN_OK;
	private int mFailStatus;
	public VaildateUserNameRespHandler(Context context, String broadcastAction)
	{
		super(context, broadcastAction);
		mContext = context;
	}
	
	@Override
	public void onSuccessPreProcess(int statusCode, Header[] headers, byte[] responseBody) {
		
		// Decodes the response with the platform default charset.
		String result = responseBody == null ? null : new String(responseBody);
	
		if (result != null){
			try {
				JSONObject json = new JSONObject(result);
				// A missing or non-numeric code throws JSONException, which ends in EN_JSON_ERROR.
				int status = json.getInt("code");
				Log.i(TAG, "onSuccessPreProcess--status:"+status);
				if (status == 1 || status == 0)
					mCode = HttpResult.EN_OK;
				else
					mCode = HttpResult.EN_SEVER_ERROR;
				// Both accepted and rejected codes are kept here.
				mFailStatus = status;
				
			} catch (JSONException e) {
				e.printStackTrace();
				mCode = HttpResult.EN_JSON_ERROR;
			}
		} else {
			mCode = HttpResult.EN_NULL_CONTENT;
		}
	}

	@Override
	public void onFailurePreProcess(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// Only connectivity matters here; statusCode, the body and the error are not read.
		if (Util.isConnected(mContext)){
			mCode = HttpResult.EN_ERROR;
		} else {
			mCode = HttpResult.EN_NO_NETWORK;
		}
	}

	@Override
	public void putExtraData(Intent intent) {
		intent.putExtra("code", mCode);
		intent.putExtra("status", mFailStatus);
	}
	
}
