package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: not rebuilt here; keeps each logged event (name, params) so a
 * test can read it.
 */
public class FirebaseAnalytics {
	public static final List<Pair<String, Bundle>> events = new ArrayList<Pair<String, Bundle>>();

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
		events.add(new Pair<String, Bundle>(name, params));
	}

	public static class Event {
		public static final String APP_OPEN = "app_open";
		public static final String LOGIN = "login";
		public static final String PURCHASE = "purchase";
	}

	public static class Param {
		public static final String CURRENCY = "currency";
		public static final String VALUE = "value";
	}
}
