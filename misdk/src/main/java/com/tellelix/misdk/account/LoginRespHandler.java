/*
 * Turns a login HTTP response into result fields that putExtraData copies into the broadcast
 * Intent, and on success stores the returned profile through three content providers. One of
 * onSuccessPreProcess or onFailurePreProcess sets mCode, plus mFailStatus for a refused login and
 * mDesc for an accepted one, so it has to run before putExtraData reads them. The response's data
 * object is split into AccountInfo, UserInfo and ExtraInfo, and each is written by deleting and
 * then inserting row 1 of its provider.
 */
package com.tellelix.misdk.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tellelix.misdk.http.HttpResult;
import com.tellelix.misdk.response.BroadcastHttpRespHandler;
import com.tellelix.misdk.utils.L;
import com.tellelix.misdk.utils.Util;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRespHandler extends BroadcastHttpRespHandler{
	
	private static final String TAG = "LoginRespHandler";
	
	private Context mContext;
	
	/**
	 * Starts as EN_OK, but every branch of both pre-process hooks assigns it before putExtraData
	 * reads it.
	 */
	private int mCode = HttpResult.EN_OK;
	
	private String mDesc;
	
	/**
	 * Holds the server's code when it is not 1, for example 0 or -3; otherwise it keeps its
	 * previous value, 0 for a new handler.
	 */
	private int mFailStatus;
	
	/**
	 * Each provider is addressed as its base URI plus "/1", the single row that the update methods
	 * replace.
	 */
	private String ACCOUNT_CONTENT_URI = "content://com.transsion.misdk.account.AccountProvider/accounts";
	private String USER_CONTENT_URI = "content://com.transsion.misdk.account.UserProvider/user";
	private String EXTRA_CONTENT_URI = "content://com.transsion.misdk.account.ExtraProvider/extra";
	
	private ContentResolver contentResolver;
	
	public LoginRespHandler(Context context, String intentAction){
		super(context, intentAction);
		mContext = context;
		// Taken once here so that the three update methods share the same resolver.
		contentResolver = mContext.getContentResolver();
	}

	@Override
	public void onSuccessPreProcess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// new String(byte[]) decodes with the platform default charset.
		String content = responseBody == null ? null : new String(responseBody);
		// the response carries the token and auth keys, so only its length is logged
		Log.i(TAG, "onSuccessPreProcess--content length:"+(content == null ? 0 : content.length()));
		if(content != null){
			try {
				JSONObject response = new JSONObject(content);
				// getInt throws JSONException when code is missing or not a number, which leads to
				// the EN_JSON_ERROR branch.
				int status = response.getInt("code");
				Log.i(TAG, "onSuccessPreProcess--status:"+status);
				// Only code 1 counts as success; any other value is kept in mFailStatus with
				// EN_SEVER_ERROR, and nothing is written to the providers.
				if(status == 1){
					JSONObject dataJson = response.getJSONObject("data");
					AccountInfo account = new AccountInfo();
					// optLong gives 0 for a missing userid, so the stored id becomes the string
					// "0"; the + "" turns the long into a String.
					account.mUserId = dataJson.optLong("userid")+"";
					account.mName = dataJson.optString("username");
					account.mEmail = dataJson.optString("email", "");
					account.phone = dataJson.optString("phone");
					account.mToken = dataJson.optString("token");
					// optString already returns a String, an empty one when the key is absent, so
					// appending "" does not change it.
					account.mMemberId=dataJson.optString("memberId")+"";
					account.mRegisterTime=dataJson.optLong("registerTime")+"";			
					
					UserInfo user = new UserInfo();
					user.name=dataJson.optString("username");
					user.uid=dataJson.optLong("userid");
					user.address=dataJson.optString("address");
					user.age=dataJson.optString("birth");
					user.country=dataJson.optString("country");
					user.gender=dataJson.optInt("gender");
					user.headPortraitUrl=dataJson.optString("headPortraitUrl");
					user.lastLoginTime=dataJson.optString("lastLoginTime");
					// A missing phoneCountryCode is stored as "0", not as an empty string.
					user.phoneCountryCode=dataJson.optInt("phoneCountryCode")+"";
					user.region=dataJson.optString("region");
					// mDesc is assigned only on this success path, so a new handler that fails
					// sends a null desc.
					mDesc = dataJson.optString("usernameupdate");

					ExtraInfo extra = new ExtraInfo();
					extra.auth=dataJson.optString("auth");
					extra.memberId=dataJson.optString("memberId");
					extra.saltkey=dataJson.optString("saltkey");
					extra.isAvatar=dataJson.optInt("isAvatar");
					extra.sysAuthkey=dataJson.optString("sysAuthkey");
					extra.hasSign=dataJson.optInt("hasSign");
					
					// Each writer catches its own exceptions, so mCode becomes EN_OK once parsing
					// succeeds, whatever the provider writes do.
					updateAccount(account);
					updateUserInfo(user);
					updateExtraInfo(extra);
					
					mCode = HttpResult.EN_OK;
				} else {
					mCode = HttpResult.EN_SEVER_ERROR;
					mFailStatus = status;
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
		// The HTTP status is only logged; connectivity alone picks EN_ERROR when connected or
		// EN_NO_NETWORK when not.
		if(Util.isConnected(mContext)){
			mCode = HttpResult.EN_ERROR;
		} else {
			mCode = HttpResult.EN_NO_NETWORK;
		}
	}

	@Override
	public void putExtraData(Intent intent) {
		// Sends the state left by whichever pre-process hook ran, so it must be called after that
		// hook.
		intent.putExtra("code", mCode);
		intent.putExtra("desc", mDesc);
		intent.putExtra("status", mFailStatus);
	}
	
	// the provider keeps a single row with id 1, replaced on every login
	private void updateAccount(AccountInfo account){
		
		try {
			// Row 1 is removed first so that the insert below, which also uses _id 1, does not
			// meet an existing row.
			contentResolver.delete(Uri.parse(ACCOUNT_CONTENT_URI+"/1"), null, null);
			ContentValues values = new ContentValues();

			
			values.put("_id", 1);
			values.put("user_id", account.mUserId);
			values.put("user_name", account.mName);
			values.put("email", account.mEmail);
			values.put("phone", account.phone);
			values.put("token", account.mToken);
			values.put("register_time", account.mRegisterTime);
			// activeStatus, mLastVisit, mUserType and mUserStatus are never set in
			// onSuccessPreProcess, so whatever AccountInfo gives them by default is stored.
			values.put("activeStatus", account.activeStatus);
			values.put("last_visit", account.mLastVisit);
			values.put("user_type", account.mUserType);
			values.put("member_id", account.mMemberId);
			values.put("user_status", account.mUserStatus);
			
			contentResolver.insert(Uri.parse(ACCOUNT_CONTENT_URI+"/1"), values);
		} catch (Exception e) {
			
		}
	}
	
	private void updateUserInfo(UserInfo userInfo){
		
		try {
			contentResolver.delete(Uri.parse(USER_CONTENT_URI+"/1"), null, null);
			ContentValues values = new ContentValues();
			values.put("_id", 1);
			values.put("phoneCountryCode", userInfo.phoneCountryCode);
			values.put("region", userInfo.region);
			// smsCode, headPortraitMd5 and modifyDate are not filled from the response, so their
			// UserInfo defaults are written.
			values.put("smsCode", userInfo.smsCode);
			values.put("uid", userInfo.uid);
			values.put("address", userInfo.address);
			values.put("age", userInfo.age);
			values.put("country", userInfo.country);
			values.put("gender", userInfo.gender);
			values.put("headPortraitUrl", userInfo.headPortraitUrl);
			values.put("lastLoginTime", userInfo.lastLoginTime);
			values.put("name", userInfo.name);
			values.put("headPortraitMd5", userInfo.headPortraitMd5);
			values.put("modifyDate", userInfo.modifyDate);
			contentResolver.insert(Uri.parse(USER_CONTENT_URI+"/1"), values);
		} catch (Exception e) {
			L.e("Exception--"+e.toString());
		}
	}
	
	/**
	 * Uses the same delete-then-insert on row 1 as the other two writers; an exception is logged
	 * through L.e and the method returns normally.
	 */
	public void updateExtraInfo(ExtraInfo extra){
		try {
			contentResolver.delete(Uri.parse(EXTRA_CONTENT_URI+"/1"), null, null);
			ContentValues values = new ContentValues();
			values.put("_id", 1);
			values.put("auth", extra.auth);
			values.put("memberId", extra.memberId);
			values.put("saltkey", extra.saltkey);
			values.put("sysAuthkey", extra.sysAuthkey);
			values.put("isAvatar", extra.isAvatar);
			values.put("hasSign", extra.hasSign);
			contentResolver.insert(Uri.parse(EXTRA_CONTENT_URI+"/1"), values);
		} catch (Exception e) {
			L.e("Exception--"+e.toString());
		}
	}
	
}
