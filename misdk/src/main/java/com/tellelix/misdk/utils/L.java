package com.tellelix.misdk.utils;

import android.util.Log;

/**
 * Log shorthand for the SDK and the app.
 */
public class L {
	private static final String TAG = "misdk";

	/**
	 * Uses the shared misdk tag; the two-argument forms take the caller's tag instead.
	 */
	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
