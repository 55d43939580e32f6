package com.gh.sdk.util.dto;

import com.gh.sdk.util.GHPluginParams;

/**
 * The plugin params plus the texts the plugin's error tips use.
 */
public class GHResInfo extends GHPluginParams {

	private String GHSdkError;
	private String GHOk;

	public String getGHSdkError() {
		return GHSdkError;
	}

	public void setGHSdkError(String GHSdkError) {
		this.GHSdkError = GHSdkError;
	}

	public String getGHOk() {
		return GHOk;
	}

	public void setGHOk(String GHOk) {
		this.GHOk = GHOk;
	}
}
