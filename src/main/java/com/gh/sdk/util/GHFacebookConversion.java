/*
 * Posts a conversion event to the FB_CONVERSION endpoint. The body carries the pixel id, token,
 * source URL, event name, machine code and time, with the settings read from
 * SharedPreferencesUtil.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.sp.GHMacSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;

/**
 * Sends Facebook conversion events for the pixel saved by setConfig; nothing without a pixel id.
 */
public class GHFacebookConversion {

	public static void event(Context context, String name) {
		SharedPreferencesUtil spu = new SharedPreferencesUtil(context);
		String pixelId = spu.getFacebookPixelId();
		// An empty or missing pixel id turns reporting off, and no request is made.
		if (TextUtils.isEmpty(pixelId)) {
			return;
		}
		GHHttpBody body = new GHHttpBody();
		body.put("pixelId", pixelId);
		body.put("token", spu.getFacebookConversionToken());
		body.put("eventSourceUrl", spu.getFacebookEventSourceUrl());
		body.put("eventName", name);
		body.put("machineCode", new GHMacSharedPreferences(context).getMachineCode());
		// Whole seconds: 123456789 ms becomes 123456, the remainder dropped by integer division.
		body.put("eventTime", String.valueOf(System.currentTimeMillis() / 1000));
		body.postInBackground(GHDomain.getUrl(GHDomain.FB_CONVERSION));
	}

	public static void eventInstall(Context context) {
		// Same as event with the name install.
		event(context, "install");
	}
}
