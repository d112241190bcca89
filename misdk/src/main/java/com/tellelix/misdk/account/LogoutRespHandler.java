/*
 * Reads a logout HTTP response for the base broadcast handler: the pre-process hooks set mCode and
 * mDesc, which putExtraData then adds to the Intent as the code and desc extras.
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

public class LogoutRespHandler extends BroadcastHttpRespHandler{
	
	private static final String TAG = "LogoutRespHandler";
	
	/**
	 * Stays EN_OK when the response holds the expected messageval, because that path never assigns
	 * it.
	 */
	private int mCode = HttpResult.EN_OK;
	private String mDesc;
	private Context mContext;
	
	public LogoutRespHandler(Context context, String intentAction){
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
				// A missing Message object makes getJSONObject throw and gives EN_JSON_ERROR,
				// while a missing messageval becomes "" and counts as a failure.
				JSONObject messageJson = response.getJSONObject("Message");
				String messageval = messageJson.optString("messageval", "");
				Log.e(TAG, "messageval is "+messageval);
				// Only the exact text location_logout_succeed_mobile counts as success; any other
				// value is sent back as desc with EN_SEVER_ERROR.
				if(!"location_logout_succeed_mobile".equals(messageval)){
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
		// Connectivity, not the HTTP status, decides between EN_ERROR and EN_NO_NETWORK.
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
