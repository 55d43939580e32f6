/*
 * Receives an integer error code and the exception from a failed plugin load.
 */
package com.gh.sdk.plugin;

public interface GHPluginLoadErrorCallback {

	void onPluginLoadError(int errorCode, Exception ex);
}
