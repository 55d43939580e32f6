package com.facebook;

/**
 * Stand-in for the Facebook SDK's LoggingBehavior: not rebuilt here.
 */
public enum LoggingBehavior {
	APP_EVENTS
}
