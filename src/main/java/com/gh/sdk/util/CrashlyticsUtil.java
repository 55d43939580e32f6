/*
 * Attaches install, user and role details to Firebase Crashlytics reports through the shared
 * FirebaseCrashlytics instance; the Context arguments go unused.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsUtil {

	public static void init(Context context, boolean isInstallFirst) {
		FirebaseCrashlytics.getInstance().setCustomKey("install_first", isInstallFirst);
	}

	public static void putUserId(Context context, String userId) {
		FirebaseCrashlytics.getInstance().setUserId(userId);
	}

	public static void putRoleData(Context context, String roleId, String roleName) {
		// Each key is set separately, so every call overwrites both role_id and role_name.
		FirebaseCrashlytics.getInstance().setCustomKey("role_id", roleId);
		FirebaseCrashlytics.getInstance().setCustomKey("role_name", roleName);
	}
}
