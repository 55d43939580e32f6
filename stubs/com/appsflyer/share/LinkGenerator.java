package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's LinkGenerator: not rebuilt here. The short link is the
 * one-link id set on AppsFlyerLib plus "/" and a hash of what it was given; with no id set it
 * answers an error.
 */
public class LinkGenerator {
	public String referrerUID;
	public String channel;
	public final Map<String, String> parameters = new LinkedHashMap<String, String>();

	public LinkGenerator setReferrerUID(String uid) {
		referrerUID = uid;
		return this;
	}

	public LinkGenerator setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public LinkGenerator addParameter(String key, String value) {
		parameters.put(key, value);
		return this;
	}

	public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
		String oneLinkId = AppsFlyerLib.getInstance().appInviteOneLink;
		if (oneLinkId == null) {
			listener.onResponseError("no one-link id");
			return;
		}
		listener.onResponse(oneLinkId + "/" + Integer.toHexString((referrerUID + channel + parameters).hashCode()));
	}
}
