/*
 * Two integer error codes, 1001 and 1002, naming plugin init and plugin app init failures.
 */
package com.gh.sdk.util;

public class PluginLoadingErrorCode {

	public static final int LOAD_PLUGIN_INIT = 1001;
	public static final int LOAD_PLUGIN_APP_INIT = 1002;
}
