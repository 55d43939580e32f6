/*
 * Result carrier for onHttpSuccess and onHttpError: an integer code and an untyped payload.
 */
package com.gh.sdk.dto;

public class GHData {

	private int code;
	private Object data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
