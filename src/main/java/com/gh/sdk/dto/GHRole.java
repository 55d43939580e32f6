/*
 * Plain holder of a role's id, name and level, all kept as strings, so a level such as "12" is
 * never parsed or compared as a number here.
 */
package com.gh.sdk.dto;

public class GHRole {

	private String roleId;
	private String roleName;
	private String roleLevel;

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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
}
