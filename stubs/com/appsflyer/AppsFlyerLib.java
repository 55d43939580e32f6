package com.appsflyer;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK: not rebuilt here; keeps what it was given so a test can read
 * it. It never calls the conversion listener itself: only a test does, through listener.
 */
public class AppsFlyerLib {
	private static AppsFlyerLib instance;
	public String devKey;
	public AppsFlyerConversionListener listener;
	public String customerUserId;
	public String appInviteOneLink;
	public int starts;
	public String currencyCode;
	public boolean debugLog;
	public String uninstallToken;
	public final List<Pair<String, Map<String, Object>>> events = new ArrayList<Pair<String, Map<String, Object>>>();

	public static synchronized AppsFlyerLib getInstance() {
		if (instance == null) {
			instance = new AppsFlyerLib();
		}
		return instance;
	}

	public void setCustomerUserId(String id) {
		customerUserId = id;
	}

	public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
		devKey = key;
		listener = conversionListener;
		return this;
	}

	public void setAppInviteOneLink(String oneLinkId) {
		appInviteOneLink = oneLinkId;
	}

	/**
	 * In this stub, start only counts calls, unlike AppsFlyer, which starts its session and sends
	 * launch data to its servers.
	 */
	public void start(Context context) {
		starts++;
	}

	public void setCurrencyCode(String code) {
		currencyCode = code;
	}

	public void setDebugLog(boolean debug) {
		debugLog = debug;
	}

	public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Map<String, Object> copy = eventValues == null ? null : new HashMap<String, Object>(eventValues);
		events.add(new Pair<String, Map<String, Object>>(eventName, copy));
	}

	public void updateServerUninstallToken(Context context, String token) {
		uninstallToken = token;
	}
}
