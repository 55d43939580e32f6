/*
 * Builds server URLs by putting the stored domain channel in front of fixed endpoint paths.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.gh.sdk.GHLib;

public class GHDomain {

	public static final String CHECK_VERSION = "/sdk/version";
	public static final String ERROR = "/sdk/error";
	public static final String NOTICE = "/sdk/notice";
	public static final String INVITE_OPEN = "/invite/open";
	public static final String INVITE_SAVE = "/invite/save";
	public static final String INVITE_FINISH = "/invite/finish";
	public static final String INVITE_ACTIVE = "/invite/active";
	public static final String FB_CONVERSION = "/fb/conversion";

	/**
	 * Null until initDomainChannel runs; getUrl called before that yields text such as
	 * null/sdk/version.
	 */
	public static String domain;

	public static void initDomainChannel(Context context) {
		// Reads the domain once; a later change in gh_config takes effect only after another call.
		domain = GHLib.getInstance().getConfigSP(context).getDomainChannel();
	}

	public static String getUrl(String path) {
		return domain + path;
	}
}
