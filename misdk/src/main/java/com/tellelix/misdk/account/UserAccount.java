/*
 * Gives callers two kinds of account operations: network requests and a local store of one row per
 * table. Each request method fills a RequestParams set, builds a response handler from the
 * caller's action string, and passes both to AsyncHttpTask.get. Most requests go to
 * Configuration.getBaseUrl() with an mcd value that differs per call, and a few go to fixed URLs.
 * Request outcomes reach the handlers, not the callers. The store methods read and write three
 * tables through content URIs, and this class keeps only the row with _id 1 in each: a replacement
 * deletes that row and inserts a new one, and a getter selects it back into AccountInfo, UserInfo
 * or ExtraInfo.
 */
package com.tellelix.misdk.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tellelix.misdk.response.AsyncHttpTask;
import com.tellelix.misdk.utils.Configuration;
import com.tellelix.misdk.utils.L;

public class UserAccount {
    private final static String TAG = "UserAccount";
    private Context mContext;

    /**
     * Getters query the bare URI with the selection _id=1, while deletes and inserts append /1,
     * which the provider reads as the row id.
     */
    private String ACCOUNT_CONTENT_URI = "content://com.transsion.misdk.account.AccountProvider/accounts";
    private String USER_CONTENT_URI = "content://com.transsion.misdk.account.UserProvider/user";
    private String EXTRA_CONTENT_URI = "content://com.transsion.misdk.account.ExtraProvider/extra";

    /**
     * Taken from the context once in the constructor and shared by every store method.
     */
    private ContentResolver contentResolver;
    public UserAccount(Context context) {
        mContext = context;
        contentResolver = mContext.getContentResolver();
    }

    /**
     * Adds phoneCountryCode and loginType only when they are non-null, and always adds username,
     * deviceInfo and password. The result goes to LoginRespHandler under the given action, so this
     * method returns nothing to its caller.
     */
    public void login(String action, String username, String phoneCountryCode, String password, String loginType, String deviceInfo) {
        RequestParams param = new RequestParams();
        if (phoneCountryCode != null) {
            param.put("phoneCountryCode", phoneCountryCode);
        }
        if (loginType != null) {
            param.put("loginType", loginType);
        }
        param.put("username", username);
        param.put("mcd", "11005");
        param.put("deviceInfo", deviceInfo);
        param.put("password", password);
        AsyncHttpResponseHandler responseHandler = new LoginRespHandler(mContext, action);
        AsyncHttpTask.get(Configuration.getBaseUrl(), param, responseHandler);
        Log.i(TAG, "login url---"+Configuration.getBaseUrl());
    }

    /**
     * Builds the same request as the six-argument login plus an optional channel parameter, which
     * is added only when non-null. Unlike that overload, it does not log the base URL.
     */
    public void login(String action, String username, String phoneCountryCode, String password, String loginType, String channel, String deviceInfo) {
        RequestParams param = new RequestParams();
        if (phoneCountryCode != null) {
            param.put("phoneCountryCode", phoneCountryCode);
        }
        if (loginType != null) {
            param.put("loginType", loginType);
        }
        if (channel != null) {
            param.put("channel", channel);
        }
        param.put("username", username);
        param.put("mcd", "11005");
        param.put("deviceInfo", deviceInfo);
        param.put("password", password);
        AsyncHttpResponseHandler responseHandler = new LoginRespHandler(mContext, action);
        AsyncHttpTask.get(Configuration.getBaseUrl(), param, responseHandler);
    }

    /**
     * Sends sex as its decimal text, so 1 becomes "1", under mcd 11017. The username is passed to
     * ThridLoginRespHandler as well as to the request.
     */
    public void thirdlogin(String action, String uid, String username, String headUrl, int sex) {
        RequestParams param = new RequestParams();
        param.put("uid", uid);
        param.put("username", username);
        param.put("headUrl", headUrl);
        param.put("sex", sex+"");
        param.put("mcd","11017");
        AsyncHttpResponseHandler responseHandler = new ThridLoginRespHandler(mContext, action,username);
        AsyncHttpTask.get(Configuration.getBaseUrl(), param, responseHandler);
    }

    public void validateUsername(String action, String username) {
        RequestParams param = new RequestParams();
        param.put("username", username);
        AsyncHttpResponseHandler responseHandler = new VaildateUserNameRespHandler(mContext, action);
        // Uses a fixed URL that carries its own query string instead of
        // Configuration.getBaseUrl(), and also adds username as a request parameter.
        AsyncHttpTask.get("http://bbs.forum.example/api/mobile/index.php?version=9&mobile=no&module=checkusername&username=abc", param, responseHandler);
    }

    public void validateEmail(String action, String email) {
        RequestParams param = new RequestParams();
        param.put("email", email);
        param.put("mcd", "11001");
        AsyncHttpResponseHandler responseHandler = new VaildateEmailRespHandler(mContext, action);
        AsyncHttpTask.get(Configuration.getBaseUrl(), param, responseHandler);
    }


    /**
     * Only password, password2, username and from go into RequestParams. The email is appended to
     * the fixed URL after Uri.encode, so a character such as @ arrives percent-encoded as %40.
     */
    public void register(String action, String email, String password, String password2, String username, String from) {

        RequestParams param = new RequestParams();

        param.put("password", password);
        param.put("password2", password2);
        param.put("username", username);
        param.put("from", from);

        AsyncHttpResponseHandler responseHandler = new RegisterRespHandler(mContext, action);
        AsyncHttpTask.get("http://bbs.forum.example/api/mobile/index.php?version=5&mobile=no&module=register&regsubmit=yes&email="+Uri.encode(email), param, responseHandler);

    }

    /**
     * Sends email and password to the base URL under mcd 11003 and reuses RegisterRespHandler, the
     * same handler type as register.
     */
    public void registerByEmail(String action, String email, String password) {

        RequestParams param = new RequestParams();

        param.put("email", email);
        param.put("password", password);
        param.put("mcd", "11003");

        AsyncHttpResponseHandler responseHandler = new RegisterRespHandler(mContext, action);
        AsyncHttpTask.get(Configuration.getBaseUrl(), param, responseHandler);
    }

    /**
     * Sends a network logout with no parameters. The local rows are not touched here; the
     * no-argument logout() clears them.
     */
    public void logout(String action) {
        RequestParams param = new RequestParams();

        AsyncHttpResponseHandler responseHandler = new LogoutRespHandler(mContext, action);
        AsyncHttpTask.get("http://bbs.forum.example/api/mobile/index.php?version=5&mobile=no&module=logout", param, responseHandler);
    }

    /**
     * Sends the username argument as the only user field, under mcd 11004.
     */
    public void findPasswordByEmail(String action, String username) {
        RequestParams param = new RequestParams();
        param.put("username", username);
        param.put("mcd", "11004");
        AsyncHttpResponseHandler responseHandler = new FindPasswordRespHandler(mContext, action);
        AsyncHttpTask.get(Configuration.getBaseUrl(), param, responseHandler);
    }

    /**
     * Returns null in three cases: the resolver gives no cursor, the cursor is empty (moveToFirst
     * then leaves it after the last row, so the if block is skipped), or any exception is thrown
     * while reading.
     */
    public AccountInfo getAccount() {

        try {

            Cursor cursor = contentResolver.query(Uri.parse(ACCOUNT_CONTENT_URI), null, "_id=?", new String[]{"1"}, null);

            if (cursor == null) {
                return null;
            }
            L.e(TAG, "getUserCredential_count=" + cursor.getCount());
            cursor.moveToFirst();
            AccountInfo accountInfo = null;
            if (!cursor.isAfterLast()) {

                accountInfo = new AccountInfo();

                accountInfo.mUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                accountInfo.mName = cursor.getString(cursor.getColumnIndex("user_name"));
                accountInfo.mEmail = cursor.getString(cursor.getColumnIndex("email"));
                accountInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
                accountInfo.mToken = cursor.getString(cursor.getColumnIndex("token"));
                accountInfo.mRegisterTime = cursor.getString(cursor.getColumnIndex("register_time"));
                // Reads activeStatus, user_type and user_status with getInt and every other column
                // as a string, mirroring the types that updateAccount puts.
                accountInfo.activeStatus = cursor.getInt(cursor.getColumnIndex("activeStatus"));
                accountInfo.mLastVisit = cursor.getString(cursor.getColumnIndex("last_visit"));
                accountInfo.mUserType = cursor.getInt(cursor.getColumnIndex("user_type"));
                accountInfo.mMemberId = cursor.getString(cursor.getColumnIndex("member_id"));
                accountInfo.mUserStatus = cursor.getInt(cursor.getColumnIndex("user_status"));

            }
            cursor.close();
            return accountInfo;
        } catch (Exception e) {
            L.e("Exception--" + e.toString());
            return null;
        }

    }

    /**
     * Replaces the account row by deleting /1 and then inserting every AccountInfo field with _id
     * forced to 1, which is the row getAccount selects. This method has no try block, so any
     * resolver exception reaches the caller.
     */
    private void updateAccount(AccountInfo accountInfo) {

        contentResolver.delete(Uri.parse(ACCOUNT_CONTENT_URI + "/1"), null, null);

        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("user_id", accountInfo.mUserId);
        values.put("user_name", accountInfo.mName);
        values.put("email", accountInfo.mEmail);
        values.put("phone", accountInfo.phone);
        values.put("token", accountInfo.mToken);
        values.put("register_time", accountInfo.mRegisterTime);
        values.put("activeStatus", accountInfo.activeStatus);
        values.put("last_visit", accountInfo.mLastVisit);
        values.put("user_type", accountInfo.mUserType);
        values.put("member_id", accountInfo.mMemberId);
        values.put("user_status", accountInfo.mUserStatus);
        contentResolver.insert(Uri.parse(ACCOUNT_CONTENT_URI + "/1"), values);
    }

    /**
     * Follows the same pattern as getAccount for the user table: null for a missing cursor, an
     * empty result or any exception.
     */
    public UserInfo getUserInfo() {
        try {

            Cursor cursor = contentResolver.query(Uri.parse(USER_CONTENT_URI), null, "_id=?",
                    new String[]{"1"}, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            UserInfo userInfo = null;
            if (!cursor.isAfterLast()) {
                userInfo = new UserInfo();
                userInfo.address = cursor.getString(cursor.getColumnIndex("address"));
                userInfo.age = cursor.getString(cursor.getColumnIndex("age"));
                userInfo.country = cursor.getString(cursor.getColumnIndex("country"));
                userInfo.gender = cursor.getInt(cursor.getColumnIndex("gender"));
                userInfo.headPortraitUrl = cursor.getString(cursor.getColumnIndex("headPortraitUrl"));
                userInfo.lastLoginTime = cursor.getString(cursor.getColumnIndex("lastLoginTime"));
                userInfo.phoneCountryCode = cursor.getString(cursor.getColumnIndex("phoneCountryCode"));
                userInfo.region = cursor.getString(cursor.getColumnIndex("region"));
                userInfo.smsCode = cursor.getString(cursor.getColumnIndex("smsCode"));
                userInfo.uid = cursor.getLong(cursor.getColumnIndex("uid"));
                userInfo.region = cursor.getString(cursor.getColumnIndex("region"));
                userInfo.smsCode = cursor.getString(cursor.getColumnIndex("smsCode"));
                userInfo.uid = cursor.getLong(cursor.getColumnIndex("uid"));
                userInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                userInfo.headPortraitMd5 = cursor.getString(cursor.getColumnIndex("headPortraitMd5"));
                userInfo.modifyDate = cursor.getString(cursor.getColumnIndex("modifyDate"));
            }
            cursor.close();
            return userInfo;
        } catch (Exception e) {
            L.e("Exception--" + e.toString());
            return null;
        }

    }

    /**
     * Reads the extra row the same way. hasSign and isAvatar come back as ints, and the remaining
     * fields as strings.
     */
    public ExtraInfo getExtraInfo() {
        try {
            Cursor cursor = contentResolver.query(Uri.parse(EXTRA_CONTENT_URI), null, "_id=?",
                    new String[]{"1"}, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            ExtraInfo extraInfo = null;
            if (!cursor.isAfterLast()) {
                extraInfo = new ExtraInfo();
                extraInfo.auth = cursor.getString(cursor.getColumnIndex("auth"));
                extraInfo.memberId = cursor.getString(cursor.getColumnIndex("memberId"));
                extraInfo.saltkey = cursor.getString(cursor.getColumnIndex("saltkey"));
                extraInfo.sysAuthkey = cursor.getString(cursor.getColumnIndex("sysAuthkey"));
                extraInfo.hasSign = cursor.getInt(cursor.getColumnIndex("hasSign"));
                extraInfo.isAvatar = cursor.getInt(cursor.getColumnIndex("isAvatar"));
            }
            cursor.close();
            return extraInfo;
        } catch (Exception e) {
            L.e("Exception--" + e.toString());
            return null;
        }
    }

    /**
     * Logs an exception and swallows it, so the caller cannot tell whether the write happened. If
     * the insert fails after the delete succeeds, no extra row is left.
     */
    public void updateExtraInfo(ExtraInfo extraInfo) {
        try {
            contentResolver.delete(Uri.parse(EXTRA_CONTENT_URI + "/1"), null, null);
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("auth", extraInfo.auth);
            values.put("memberId", extraInfo.memberId);
            values.put("saltkey", extraInfo.saltkey);
            values.put("sysAuthkey", extraInfo.sysAuthkey);
            values.put("isAvatar", extraInfo.isAvatar);
            values.put("hasSign", extraInfo.hasSign);
            contentResolver.insert(Uri.parse(EXTRA_CONTENT_URI + "/1"), values);
        } catch (Exception e) {
            L.e("Exception--" + e.toString());
        }
    }

    /**
     * Logs an exception and rethrows it, so that saveThridLoginUserInfo can report the failure.
     */
    private void updateUserInfo(UserInfo userInfo) {
        try {
            contentResolver.delete(Uri.parse(USER_CONTENT_URI + "/1"), null, null);
            ContentValues values = new ContentValues();
            values.put("_id", 1);
            values.put("phoneCountryCode", userInfo.phoneCountryCode);
            values.put("region", userInfo.region);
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
            contentResolver.insert(Uri.parse(USER_CONTENT_URI + "/1"), values);
        } catch (Exception e) {
            L.e("Exception--" + e.toString());
            throw e;
        }
    }

    /**
     * Deletes the account, user and extra rows in that order. Any exception is ignored, and one
     * thrown by an earlier delete skips the later ones.
     */
    public void logout(){
        try {
            contentResolver.delete(Uri.parse(ACCOUNT_CONTENT_URI + "/1"), null, null);
            contentResolver.delete(Uri.parse(USER_CONTENT_URI + "/1"), null, null);
            contentResolver.delete(Uri.parse(EXTRA_CONTENT_URI + "/1"), null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Sets only uid and name on AccountInfo and only gender and head URL on UserInfo. Every other
     * column is written from whatever those new objects hold by default. Returns 0 when both
     * replacements finish and -1 when either throws. Because the account row is written first, a
     * failure in updateUserInfo still leaves the new account row in place.
     */
    public int saveThridLoginUserInfo(String uid,String userName,int gender,String head_url){
        try {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.mUserId = uid;
            accountInfo.mName = userName;
            UserInfo userInfo = new UserInfo();
            userInfo.gender = gender;
            userInfo.headPortraitUrl = head_url;
            updateAccount(accountInfo);
            updateUserInfo(userInfo);
            return 0;
        } catch (Exception e) {
            Log.i("gsk",e.toString());
            e.printStackTrace();
            return -1;
        }
    }
}
