/*
 * Static helpers for the SDK: language and immersive-UI setup, an orientation check, file MD5,
 * JSON encoding, delivery of callback data to the game's GHLib listener, app restart, a
 * confirmation dialog for binding, and forwarding of the Firebase token.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class GHUtil {

	public static void setGDLanguage(Activity activity) {
		GHLib.getInstance().setLanguage(activity, activity.getResources());
	}

	public static void hideBottomMenu(Window window) {
		// Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe reveal them briefly
		// before they hide again.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public static boolean isScreenChange(Activity activity) {
		// True only for landscape; portrait and undefined orientations both give false.
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static String getFileMD5(File file) {
		try {
			// Reads the file in 8 KB blocks, so large files are never held in memory whole.
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream is = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			is.close();
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Each byte becomes two lowercase hex digits, giving 32 characters in all; a
				// negative byte such as -1 prints as ff.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, a missing file included, returns null instead of a hash.
			GHLog.log("getFileMD5 error:" + e);
			return null;
		}
	}

	public static String toExtraJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static void sendCallbackData(Context context, int type, String data) {
		GHLib.GHCallbackListener listener = GHLib.getInstance().getCallbackListener();
		// With no listener registered the data is only logged, not queued, so anything sent before
		// registration is lost.
		if (listener == null) {
			GHLog.log("no callback listener, type:" + type + " data:" + data);
			return;
		}
		listener.onCallback(type, data);
	}

	public static void restartApp(Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent != null) {
			// NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task and clears the
			// activities already in that task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		} else {
			GHLog.log("restartApp no launch intent");
		}
		// Finishes the current activity even when there is no launch intent.
		activity.finish();
	}

	public static void loginBindingview(Activity activity, final String json, final Handler handler) {
		// The dialog text is the message field parsed from json.
		new AlertDialog.Builder(activity)
				.setMessage(JSON.parseObject(json).getString("message"))
				.setCancelable(false)
				.setPositiveButton(ResLoader.getString(activity, "gh_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK sends message 20, carrying the original json, to the handler; Cancel
						// only closes the dialog.
						handler.sendMessage(handler.obtainMessage(20, json));
					}
				})
				.setNegativeButton(ResLoader.getString(activity, "gh_cancel"), null)
				.show();
	}

	public static void sendFirebaseIdToken(Context context, String token) {
		// Delegates to GHControler.
		GHControler.getInstance().sendFirebaseToken(context, token);
	}
}
