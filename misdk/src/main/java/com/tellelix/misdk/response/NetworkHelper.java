/*
 * Registers one broadcast receiver for a set of action names and hands every matching intent to a
 * single listener, along with its action and the receiver itself. RESULT is the extra key that
 * BroadcastHttpRespHandler puts into such intents. Call connect before broadcasts are expected,
 * and call unregisterActions when done.
 */
package com.tellelix.misdk.response;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkHelper {
	public static final String RESULT = "result";
	public static final String PROGRESS = "progress";
	public static final String PROGRESS_TOTAL = "progress_total";
	public static final String PROGRESS_WRITTEN = "progress_written";

	private class ActionBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action;

			action = intent.getAction();
			// mListener is read when each broadcast arrives, so a later connect call also changes
			// who receives broadcasts for filters registered earlier.
			mListener.onNetworkAction(action, intent, this);
		}
	};

	public NetworkActionListner mListener;
	private ActionBroadcastReceiver mActionReceiver = new ActionBroadcastReceiver();
	private boolean mRegistered= false;

    public void connect(Context ctx, List<String> actions, NetworkActionListner actionlistener) {
    	mListener = actionlistener;
    	// A null list still replaces the listener but registers nothing and leaves mRegistered
    	// unchanged.
    	if (actions != null) {
    		IntentFilter  intentFilter = new IntentFilter();
    		for (String action:actions) {
    			intentFilter.addAction(action);
    		}
    		ctx.registerReceiver(mActionReceiver, intentFilter);
    		mRegistered = true;
    	}
    }
    
    public void connect(Context ctx, String action,
    		NetworkActionListner actionlistener) {
    	// Wraps the single action in a one-element list so the list overload does the
    	// registration.
    	List<String> actions = new ArrayList<String>();
    	actions.add(action);
    	connect(ctx, actions, actionlistener);
    }
    
    public void connect(Context ctx, String[] actions, NetworkActionListner actionlistener) {
    	connect(ctx, Arrays.asList(actions), actionlistener);
    }

    public void unregisterActions(Context ctx) {
    	if (mRegistered) {
    		// The flag is cleared before unregistering, so even if the call throws, a repeated
    		// call does nothing.
    		mRegistered = false;
    		try {
				ctx.unregisterReceiver(mActionReceiver);
			} catch (IllegalArgumentException e) {
				// receiver was not registered
			}
    	}
    }

	
}
