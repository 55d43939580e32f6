/*
 * Plain holder of an integer event type and an integer point value.
 */
package com.gh.sdk.dto;

public class FireBaseEvent {

	private int eventType;
	private int point;

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
