/*
 * Handles a login response the same way LoginRespHandler does: on code 1 it splits the data object
 * into account, user and extra records, writes each one by delete-then-insert on row 1 of its
 * provider, and sets EN_OK. The user row's name comes from the username given to the constructor,
 * not from the response. A pre-process hook sets mCode and putExtraData sends only that value, so
 * a rejected login gives EN_ERROR with no status or description.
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

public class ThridLoginRespHandler extends BroadcastHttpRespHandler{
	
	private static final String TAG = "ThridLoginRespHandler";
	
	private Context mContext;
	
	private int mCode = HttpResult.EN_OK;
	
	/**
	 * The row URIs are these bases plus "/1", the single row that each update method replaces.
	 */
	private String ACCOUNT_CONTENT_URI = "content://com.transsion.misdk.account.AccountProvider/accounts";
	private String USER_CONTENT_URI = "content://com.transsion.misdk.account.UserProvider/user";
	private String EXTRA_CONTENT_URI = "content://com.transsion.misdk.account.ExtraProvider/extra";
	
	private ContentResolver contentResolver;
	
	/**
	 * Supplied by the caller and stored as the user row's name; the response's username still goes
	 * to the account row.
	 */
	private String mUsername;
	
	public ThridLoginRespHandler(Context context, String intentAction,String username){
		super(context, intentAction);
		mContext = context;
		mUsername=username;
		contentResolver = mContext.getContentResolver();
	}

	@Override
	public void onSuccessPreProcess(int statusCode, Header[] headers,
			byte[] responseBody) {
		String content = responseBody == null ? null : new String(responseBody);
		// the response carries the token and auth keys, so only its length is logged
		Log.i(TAG, "-onSuccessPreProcess--content length--"+(content == null ? 0 : content.length()));
		if(content != null){
			try {
				JSONObject jsonObject =new JSONObject(content);
				int code=jsonObject.getInt("code");
				// Any code other than 1 gives EN_ERROR, the same value a failed request with
				// connectivity produces, so the code extra alone does not tell the two apart.
				if(code==1){
					JSONObject dataJson = jsonObject.getJSONObject("data");
					AccountInfo account = new AccountInfo();
					// A missing userid gives optLong 0, which is stored as "0"; the + "" converts
					// the long to a String.
					account.mUserId = dataJson.optLong("userid")+"";
					account.mName = dataJson.optString("username");
					account.mEmail = dataJson.optString("email", "");
					account.phone = dataJson.optString("phone");
					account.mToken = dataJson.optString("token");
					// optString already returns a String, "" when the key is absent, so the
					// appended "" changes nothing.
					account.mMemberId=dataJson.optString("memberId")+"";
					account.mRegisterTime=dataJson.optLong("registerTime")+"";			
					
					UserInfo user = new UserInfo();
					user.name=mUsername;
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

					ExtraInfo extra = new ExtraInfo();
					extra.auth=dataJson.optString("auth");
					extra.memberId=dataJson.optString("memberId");
					extra.saltkey=dataJson.optString("saltkey");
					extra.isAvatar=dataJson.optInt("isAvatar");
					extra.sysAuthkey=dataJson.optString("sysAuthkey");
					extra.hasSign=dataJson.optInt("hasSign");
					
					// Each writer catches its own exceptions, so EN_OK is set once parsing
					// succeeds, whatever the provider writes do.
					updateAccount(account);
					updateUserInfo(user);
					updateExtraInfo(extra);
					
					mCode = HttpResult.EN_OK;
				} else {
					mCode = HttpResult.EN_ERROR;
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
		// Connectivity, not the HTTP status, chooses between EN_ERROR and EN_NO_NETWORK.
		if(Util.isConnected(mContext)){
			mCode = HttpResult.EN_ERROR;
		} else {
			mCode = HttpResult.EN_NO_NETWORK;
		}
	}

	@Override
	public void putExtraData(Intent intent) {
		// Only the code extra is added; this handler has no desc or status fields.
		intent.putExtra("code", mCode);
	}
	
	// the provider keeps a single row with id 1, replaced on every login
	private void updateAccount(AccountInfo account){
		
		try {
			// Row 1 is deleted first so that the insert below, which also uses _id 1, does not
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
			// onSuccessPreProcess, so their AccountInfo defaults are written.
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
			// UserInfo defaults are stored.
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
	 * Same delete-then-insert on row 1 as the other writers; an exception is logged through L.e
	 * and the method returns normally.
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
