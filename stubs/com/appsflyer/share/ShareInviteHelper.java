package com.appsflyer.share;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's ShareInviteHelper: not rebuilt here; keeps each logged invite
 * (channel, params) so a test can read it.
 */
public class ShareInviteHelper {
	public static final List<Pair<String, Map<String, String>>> invites = new ArrayList<Pair<String, Map<String, String>>>();

	public static LinkGenerator generateInviteUrl(Context context) {
		return new LinkGenerator();
	}

	public static void logInvite(Context context, String channel, Map<String, String> params) {
		invites.add(new Pair<String, Map<String, String>>(channel, params));
	}
}
