/*
 * Plain holder of a payment outcome: a success flag and an integer point value.
 */
package com.gh.sdk.dto;

public class GHPay {

	private boolean success;
	private int point;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
