package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's AdjustConfig: not rebuilt here; keeps what it was given so a
 * test can read it.
 */
public class AdjustConfig {
	public static final String ENVIRONMENT_PRODUCTION = "production";
	public final Context context;
	public final String appToken;
	public final String environment;
	public LogLevel logLevel;

	public AdjustConfig(Context context, String appToken, String environment) {
		this.context = context;
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}
}
