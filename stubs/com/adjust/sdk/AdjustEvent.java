package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Adjust SDK's AdjustEvent: not rebuilt here; keeps what it was given so a test
 * can read it.
 */
public class AdjustEvent {
	public final String eventToken;
	public Double revenue;
	public String currency;
	public final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = revenue;
		this.currency = currency;
	}

	public void addCallbackParameter(String key, String value) {
		callbackParameters.put(key, value);
	}
}
