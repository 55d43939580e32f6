/*
 * Role record tied to a user. GHLib stores it under "role_" plus userId, so userId must be set
 * before saving, and one record is kept per user. Name and level are plain strings.
 */
package com.gh.sdk.dto;

public class GHRoleIdInfo {

	private String userId;
	private String roleId;
	private String roleName;
	private String level;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
