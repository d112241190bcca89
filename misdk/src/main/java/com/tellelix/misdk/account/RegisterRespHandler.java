/*
 * Reads a registration HTTP response: the pre-process hooks set mCode and mDesc, and putExtraData
 * sends them as the code and desc extras of the base handler's Intent.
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

public class RegisterRespHandler extends BroadcastHttpRespHandler{
	
	private static final String TAG = "RegisterRespHandler";
	
	private int mCode = HttpResult.EN_OK;
	private String mDesc;
	private Context mContext;
	
	public RegisterRespHandler(Context context, String intentAction){
		super(context, intentAction);
		mContext = context;
	}

	@Override
	public void onSuccessPreProcess(int statusCode, Header[] headers,
			byte[] responseBody) {
		String content = responseBody == null ? null : new String(responseBody);
		Log.i(TAG, "onSuccessPreProcess--content:"+content);
		if(content != null){
			try {
				JSONObject response = new JSONObject(content);
				// A missing Message object throws JSONException and gives EN_JSON_ERROR.
				JSONObject messageJson = response.getJSONObject("Message");
				String messageval = messageJson.optString("messageval", "");
				// Two values count as success, register_succeed and register_email_verify. Any
				// other value, including the "" given by a missing messageval, sets EN_SEVER_ERROR
				// and is sent back as desc.
				if("register_succeed".equals(messageval) || "register_email_verify".equals(messageval)){
					mCode=HttpResult.EN_OK;
				} else {
					mCode = HttpResult.EN_SEVER_ERROR;
					mDesc = messageval;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mCode = HttpResult.EN_JSON_ERROR;
			}
		} else {
			mCode = HttpResult.EN_NULL_CONTENT;
		}
	}

	@Override
	public void onFailurePreProcess(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Log.i(TAG, "onFailurePreProcess--"+statusCode);
		// The status code is only logged; connectivity alone chooses between EN_ERROR and
		// EN_NO_NETWORK.
		if(Util.isConnected(mContext)){
			mCode = HttpResult.EN_ERROR;
		} else {
			mCode = HttpResult.EN_NO_NETWORK;
		}
	}

	@Override
	public void putExtraData(Intent intent) {
		intent.putExtra("code", mCode);
		intent.putExtra("desc", mDesc);
	}
	
	
}
