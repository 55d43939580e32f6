/*
 * Carries an event name and a map of event values; the two constants are ready-made names for
 * purchase and login events.
 */
package com.gh.sdk.util;

import java.util.Map;

public class ADEvent {

	public static final String PURCHASE = "af_purchase";
	public static final String LOGIN = "af_login";

	private String eventName;
	/**
	 * No default map: getEventMap returns null until setEventMap is called.
	 */
	private Map<String, Object> eventMap;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Map<String, Object> getEventMap() {
		return eventMap;
	}

	public void setEventMap(Map<String, Object> eventMap) {
		this.eventMap = eventMap;
	}
}
