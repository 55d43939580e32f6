package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's LogLevel: not rebuilt here.
 */
public enum LogLevel {
	DEBUG
}
