/*
 * Callback that NetworkHelper calls with each received broadcast's action, intent and receiver.
 */
package com.tellelix.misdk.response;

import android.content.BroadcastReceiver;
import android.content.Intent;

public interface NetworkActionListner {
	public void onNetworkAction(String action, Intent intent, BroadcastReceiver receiver);
}
