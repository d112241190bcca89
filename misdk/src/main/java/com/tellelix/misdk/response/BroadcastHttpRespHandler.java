/*
 * Turns asynchronous HTTP callbacks into a broadcast inside the app. Each outcome first runs a
 * subclass hook. Then, when both a context and an action were given, it sends an Intent for that
 * action. The Intent carries a boolean RESULT extra, true on success and false on failure, plus
 * whatever the subclass adds.
 */
package com.tellelix.misdk.response;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract  class BroadcastHttpRespHandler extends AsyncHttpResponseHandler {
	private Context mContext;
	private String mAction;
	
	public BroadcastHttpRespHandler(Context context, String action) {
		mContext = context;
		mAction = action;		
	}
		
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccessPreProcess(statusCode, headers, responseBody);

		Intent intent;
		// Without a context or an action, the pre-process hook still runs but no broadcast is
		// sent.
		if ((mContext != null) && (mAction != null)) {
			intent = new Intent(mAction);
			// Setting the package limits delivery to receivers in this app.
			intent.setPackage(mContext.getPackageName());
			intent.putExtra(NetworkHelper.RESULT, true);
			// Subclass extras are added after RESULT, so a subclass that puts the same key
			// overwrites it.
			putExtraData(intent);
			mContext.sendBroadcast(intent);
		}
		
	}
	
    public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		onFailurePreProcess(statusCode, headers, responseBody, error);
		Intent intent;		
		if ((mContext != null) && (mAction != null)){
			intent = new Intent(mAction);
			intent.setPackage(mContext.getPackageName());
			intent.putExtra(NetworkHelper.RESULT, false);
			putExtraData(intent);
			mContext.sendBroadcast(intent);
		}
	}

	public abstract void onSuccessPreProcess(int statusCode, Header[] headers, byte[] responseBody);
	public abstract void onFailurePreProcess(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
	public abstract void putExtraData(Intent intent);
	
	public Context getContext() {
		return mContext;
	}

}
