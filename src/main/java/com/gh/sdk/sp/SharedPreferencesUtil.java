/*
 * Stores app-open state, invite state and Facebook conversion settings in the private preferences
 * file gh_sp_util. Each getter has its own default, and setters write asynchronously with apply()
 * through the private helpers.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	/**
	 * Public so other code can name the key of the first-open flag; getGdFirstOpen reads it with a
	 * default of false.
	 */
	public static final String GD_FIRST_OPEN = "gd_first_open";

	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences("gh_sp_util", Context.MODE_PRIVATE);
	}

	private void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	private void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public long getOpenTime() {
		// 0 when no open time was stored.
		return sp.getLong("open_time", 0);
	}

	public void setOpenTime(long openTime) {
		sp.edit().putLong("open_time", openTime).apply();
	}

	public boolean isHasFirebase() {
		return sp.getBoolean("has_firebase", false);
	}

	public void setHasFirebase(boolean hasFirebase) {
		putBoolean("has_firebase", hasFirebase);
	}

	public boolean isOpenFirst() {
		// Defaults to true, so a fresh install reads as a first open until setOpenFirst(false) is
		// stored.
		return sp.getBoolean("open_first", true);
	}

	public void setOpenFirst(boolean openFirst) {
		putBoolean("open_first", openFirst);
	}

	public String getFacebookPixelId() {
		// Empty by default; GHFacebookConversion.event sends nothing while this stays empty.
		return sp.getString("facebook_pixel_id", "");
	}

	public void setFacebookPixelId(String facebookPixelId) {
		putString("facebook_pixel_id", facebookPixelId);
	}

	public String getFacebookConversionToken() {
		return sp.getString("facebook_conversion_token", "");
	}

	public void setFacebookConversionToken(String facebookConversionToken) {
		putString("facebook_conversion_token", facebookConversionToken);
	}

	public String getFacebookEventSourceUrl() {
		return sp.getString("facebook_event_source_url", "");
	}

	public void setFacebookEventSourceUrl(String facebookEventSourceUrl) {
		putString("facebook_event_source_url", facebookEventSourceUrl);
	}

	public boolean getGdFirstOpen() {
		return sp.getBoolean(GD_FIRST_OPEN, false);
	}

	public void setGdFirstOpen(boolean gdFirstOpen) {
		putBoolean(GD_FIRST_OPEN, gdFirstOpen);
	}

	public String getAdSaveInvited() {
		// The key is spelled ad_save_inviteed in both the getter and the setter, and any other
		// reader must use the same spelling. DeepLinkModel stores the role id here once the server
		// accepts an invite save.
		return sp.getString("ad_save_inviteed", "");
	}

	public void setAdSaveInvited(String adSaveInvited) {
		putString("ad_save_inviteed", adSaveInvited);
	}
}
