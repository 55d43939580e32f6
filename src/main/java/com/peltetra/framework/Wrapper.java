package com.peltetra.framework;

import java.util.Hashtable;

/**
 * Holds the developer info (e.g. "push_alias") that the game hands the framework.
 */
public class Wrapper {

	private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

	public static Hashtable<String, String> getDeveloperInfo() {
		return sDeveloperInfo;
	}

	public static void setDeveloperInfo(Hashtable<String, String> developerInfo) {
		sDeveloperInfo = developerInfo == null ? new Hashtable<String, String>() : developerInfo;
	}
}
