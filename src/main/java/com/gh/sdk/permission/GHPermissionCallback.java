/*
 * Receives the request code and the status that GHPermissions reports: 0 for granted, negative
 * otherwise.
 */
package com.gh.sdk.permission;

public interface GHPermissionCallback {
	void onPermissionCallback(int requestCode, int statusCode);
}
