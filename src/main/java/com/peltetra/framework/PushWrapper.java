/*
 * Keeps one static push listener: setPushListener replaces it, and onActionResult forwards each
 * result to it.
 */
package com.peltetra.framework;

import android.util.Log;

/**
 * Hands push plug-in results to the listener that the game set.
 */
public class PushWrapper {

	private static PushListener sListener;

	public interface PushListener {
		void onActionResult(InterfacePush push, int code, String msg);
	}

	public static void setPushListener(PushListener listener) {
		sListener = listener;
	}

	public static void onActionResult(InterfacePush push, int code, String msg) {
		// With no listener set, results are logged under tag PushWrapper and dropped.
		if (sListener == null) {
			Log.d("PushWrapper", "no push listener, code:" + code + " msg:" + msg);
			return;
		}
		sListener.onActionResult(push, code, msg);
	}
}
