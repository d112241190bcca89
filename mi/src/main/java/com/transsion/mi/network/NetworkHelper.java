/*
 * Registers one broadcast receiver for a set of action strings and forwards each matching intent
 * to a single listener. The string and array overloads of connect both funnel into the list form.
 * That form stores the listener, builds an IntentFilter from the actions and registers the
 * receiver, and unregisterActions undoes the registration. mRegistered links the two calls, so
 * unregistering twice, or without a prior registration, does nothing.
 */
package com.transsion.mi.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkHelper {

	public NetworkActionListner mListener;
	public static final String PROGRESS = "progress";
	public static final String PROGRESS_TOTAL = "progress_total";
	public static final String PROGRESS_WRITTEN = "progress_written";
	public static final String RESULT = "result";

	private class ActionBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {

			String action = intent.getAction();

			// The receiver passes itself along with the intent and its action.
			mListener.onNetworkAction(action, intent,this);

		}

	}

	private ActionBroadcastReceiver mActionReceiver = new ActionBroadcastReceiver();
	private boolean mRegistered = false;

	public void connect(Context ctx, List<String> actions,
			NetworkActionListner actionlistener) {
		// The listener is stored even when actions is null, but then no receiver is registered and
		// mRegistered stays false.
		mListener = actionlistener;
		if (actions != null) {
			IntentFilter intentFilter = new IntentFilter();
			for (String action : actions) {
				intentFilter.addAction(action);
			}
			// From API 33 the not-exported flag keeps broadcasts sent by other apps from reaching
			// this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				ctx.registerReceiver(mActionReceiver, intentFilter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				ctx.registerReceiver(mActionReceiver, intentFilter);
			}
			mRegistered = true;
		}
	}

	public void connect(Context ctx, String action,
			NetworkActionListner actionlistener) {
		List<String> list = new ArrayList<String>();
		list.add(action);
		connect(ctx, list, actionlistener);
	}

	public void connect(Context ctx, String[] actions,
			NetworkActionListner actionlistener) {

		connect(ctx, Arrays.asList(actions), actionlistener);

	}

	public void unregisterActions(Context ctx) {
		if (mRegistered) {
			// The flag is cleared before the call, so even a failed unregister leaves the helper
			// treating itself as unregistered.
			mRegistered = false;
			// An IllegalArgumentException, thrown when the receiver is not registered with this
			// context, is ignored.
			try {
				ctx.unregisterReceiver(mActionReceiver);
			} catch (IllegalArgumentException e) {

			}
		}
	}

}
