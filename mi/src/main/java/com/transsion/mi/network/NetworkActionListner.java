/*
 * Callback that receives each broadcast matched for a registered action.
 */
package com.transsion.mi.network;

import android.content.BroadcastReceiver;
import android.content.Intent;

public interface NetworkActionListner {

	void onNetworkAction(String action, Intent intent,BroadcastReceiver receiver);
}
