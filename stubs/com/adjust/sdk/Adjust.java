package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK: not rebuilt here; keeps what it was given so a test can read it.
 */
public class Adjust {
	public static AdjustConfig config;
	public static int resumes;
	public static int pauses;
	public static final List<AdjustEvent> events = new ArrayList<AdjustEvent>();
	public static String pushToken;

	public static void onCreate(AdjustConfig adjustConfig) {
		config = adjustConfig;
	}

	public static void onResume() {
		resumes++;
	}

	public static void onPause() {
		pauses++;
	}

	public static void trackEvent(AdjustEvent event) {
		events.add(event);
	}

	public static void setPushToken(String token, Context context) {
		pushToken = token;
	}
}
