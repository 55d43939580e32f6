/*
 * Keeps one debug flag in the private "gh_debug" preferences; it reads false until first toggled.
 */
package com.gh.sdk.ex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DebugUtil {

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences("gh_debug", Context.MODE_PRIVATE);
	}

	/**
	 * Each call flips the current value, and the write is queued with apply().
	 */
	public static void toggleDebug(Context context) {
		getSP(context).edit().putBoolean("debug", !isDebug(context)).apply();
	}

	public static boolean isDebug(Context context) {
		return getSP(context).getBoolean("debug", false);
	}
}
