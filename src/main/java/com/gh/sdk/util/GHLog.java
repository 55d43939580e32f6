/*
 * Writes each message to Logcat at debug level and to standard output, tagged GHSDK.
 */
package com.gh.sdk.util;

import android.util.Log;

public class GHLog {

	private static final String TAG = "GHSDK";

	public static void log(String msg) {
		Log.d(TAG, msg);
		System.out.println(TAG + ": " + msg);
	}
}
