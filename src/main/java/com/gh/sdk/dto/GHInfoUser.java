/*
 * Holds the user id that GHLib saves and reads under "user_info".
 */
package com.gh.sdk.dto;

public class GHInfoUser {

	private String userid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
