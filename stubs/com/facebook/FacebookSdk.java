package com.facebook;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK: not rebuilt here; keeps what it was given so a test can read it.
 */
public class FacebookSdk {
	public static boolean initialized;
	public static boolean debugEnabled;
	public static final Set<LoggingBehavior> loggingBehaviors = new LinkedHashSet<LoggingBehavior>();

	public static boolean isInitialized() {
		return initialized;
	}

	public static void sdkInitialize(Context context) {
		initialized = true;
	}

	public static void setIsDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
