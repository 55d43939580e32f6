package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics: not rebuilt here; keeps the user id and custom keys it was
 * given so a test can read them.
 */
public class FirebaseCrashlytics {
	private static FirebaseCrashlytics instance;
	public String userId;
	public final Map<String, Object> customKeys = new LinkedHashMap<String, Object>();

	public static synchronized FirebaseCrashlytics getInstance() {
		if (instance == null) {
			instance = new FirebaseCrashlytics();
		}
		return instance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCustomKey(String key, String value) {
		customKeys.put(key, value);
	}

	public void setCustomKey(String key, boolean value) {
		customKeys.put(key, value);
	}
}
