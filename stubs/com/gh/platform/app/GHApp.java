package com.gh.platform.app;

import android.content.Context;
import android.os.Handler;

import com.gh.sdk.sp.GHMacSharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the plugin ghmini.apk's GHApp (its classes are not rebuilt here; found through
 * the DexClassLoader's parent). init keeps a machine code for this install and sends it to the
 * handler as message 10001; logoutSdk keeps the call.
 */
public class GHApp {
	public static int logouts;
	public static Context logoutContext;

	public static void init(Context context, Handler handler) {
		GHMacSharedPreferences mac = new GHMacSharedPreferences(context);
		if (mac.getMachineCode() == null) {
			mac.setMachineCode(UUID.randomUUID().toString());
		}
		handler.obtainMessage(10001, mac.getMachineCode()).sendToTarget();
	}

	public static void logoutSdk(Context context) {
		logouts++;
		logoutContext = context;
	}
}
