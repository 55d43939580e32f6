/*
 * Posts a runnable to the main looper; it runs later, even when the call already comes from the
 * main thread.
 */
package com.peltetra.framework;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {

	public static void postOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
