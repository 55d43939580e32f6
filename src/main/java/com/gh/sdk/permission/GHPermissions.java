/*
 * Checks and requests runtime permissions and reports one status per request. Only one callback is
 * held at a time, in a static field, and it is cleared when a result arrives; a new request made
 * before then replaces it.
 */
package com.gh.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class GHPermissions {

	private static GHPermissionCallback callback;

	public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
			GHPermissionCallback cb) {
		if (permissions == null || permissions.length == 0) {
			// -3 means no permissions were given, so nothing was asked.
			cb.onPermissionCallback(requestCode, -3);
			return;
		}
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			cb.onPermissionCallback(requestCode, 0);
			return;
		}
		callback = cb;
		// Only the permissions not yet granted are asked for.
		activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		GHPermissionCallback cb = callback;
		if (cb == null) {
			return;
		}
		callback = null;
		// 0 means all were granted; -1 means an empty result or a denial that still allows a
		// rationale; -2 means a denial without one. The loop stops at -1 but not at -2, so [denied
		// without rationale, denied with rationale] ends as -1.
		int status = grantResults.length == 0 ? -1 : 0;
		for (int i = 0; i < grantResults.length && status != -1; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				status = activity.shouldShowRequestPermissionRationale(permissions[i]) ? -1 : -2;
			}
		}
		cb.onPermissionCallback(requestCode, status);
	}
}
