/*
 * Maps WRITE_EXTERNAL_STORAGE to 1, POST_NOTIFICATIONS to 2, and any other permission or null to
 * -1.
 */
package com.gh.sdk.permission;

import android.Manifest;

public class GHPermissionsGroup {

	public static int getCheckType(String permission) {
		if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
			return 1;
		}
		if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
			return 2;
		}
		return -1;
	}
}
