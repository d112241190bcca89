/*
 * Performs a user logout and reports the outcome through a callback. The constructor registers
 * this object for the "action.logout" broadcast and creates the UserAccount. userLogout stores the
 * callback and starts the logout with that action name. onNetworkAction reads the reply, clears
 * the "data" and "account" preferences on success and reports 100, or reports -1 otherwise.
 */
package com.transsion.mi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tellelix.misdk.account.Authenticator;
import com.tellelix.misdk.account.UserAccount;
import com.tellelix.misdk.http.HttpResult;
import com.tellelix.misdk.utils.L;
import com.transsion.mi.network.NetworkActionListner;
import com.transsion.mi.network.NetworkHelper;

public class LogoutContral implements NetworkActionListner{

	private Context mContext;
	private UserAccount mUserAccount;

	private LogoutCallBack mLogoutCallBack;

	private static final String TAG = "LogoutContral";

	public LogoutContral(Context context) {
		mContext = context;
		NetworkHelper networkHelper = new NetworkHelper();
		// Registering here, before any userLogout call, lets the reply broadcast reach
		// onNetworkAction.
		networkHelper.connect(mContext, "action.logout", this);
		mUserAccount = new UserAccount(mContext);
	}

	public void userLogout(LogoutCallBack logoutCallBack) {
		// onNetworkAction calls this callback when the reply arrives, so it has to be set before
		// the logout starts.
		mLogoutCallBack = logoutCallBack;
		mUserAccount.logout("action.logout");
	}

	@Override
	public void onNetworkAction(String action, Intent data, BroadcastReceiver receiver) {
		int status = data.getIntExtra("status", 0);
		// Missing extras fall back to status 0, code -1 and a null desc. Only code decides
		// success.
		int code = data.getIntExtra("code", -1);
		String msg = data.getStringExtra("desc");

		L.i(TAG, "onNetworkAction: " + action + " " + status + "  " + code+ "  " + msg);

		if ("action.logout".equals(action)) {
			if (code == HttpResult.EN_OK) {
				Authenticator.isLogout = true;
				// apply writes the cleared preferences asynchronously. Both files are emptied
				// before the local logout runs.
				SharedPreferences.Editor dataEditor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
				dataEditor.clear().apply();
				SharedPreferences.Editor accountEditor = mContext.getSharedPreferences("account", Context.MODE_PRIVATE).edit();
				accountEditor.clear().apply();

				mUserAccount.logout();
				mLogoutCallBack.callback(100);
			} else {
				mLogoutCallBack.callback(-1);
			}
		}

	}

	public interface LogoutCallBack {
		public void callback(int statusCode);
	}


}
