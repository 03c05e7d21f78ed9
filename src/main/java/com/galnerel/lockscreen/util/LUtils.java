/*
 * Writes info and error messages under one shared tag, so all of the app's log lines can be
 * filtered together.
 */
package com.galnerel.lockscreen.util;

import android.util.Log;

public class LUtils {

	private static final String TAG = "lockscreen";

	// String.valueOf: Log refuses a null message.
	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
