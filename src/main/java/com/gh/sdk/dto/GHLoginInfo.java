/*
 * Holds a nested User that carries only a user id, which can be reached through
 * getUser().getUserId().
 */
package com.gh.sdk.dto;

public class GHLoginInfo {

	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public static class User {

		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
