/*
 * Wraps the private preferences file gh_config. It mostly writes boolean flags and strings, and
 * reads back the domain channel, SDK version and language. Each setter opens its own editor and
 * calls apply(), so the writes are asynchronous and never batched. A read through this class sees
 * the latest in-memory value at once.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GHConfigSharedPreferences {

	private SharedPreferences sp;

	public GHConfigSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gh_config", Context.MODE_PRIVATE);
	}

	/**
	 * Used by the boolean setters; a fresh editor per call means several flags set in a row become
	 * separate apply() calls.
	 */
	private void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	private void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void setSkipPermissions(boolean skipPermissions) {
		putBoolean("skip_permissions", skipPermissions);
	}

	public void setLoginStatus(boolean loginStatus) {
		putBoolean("login_status", loginStatus);
	}

	public void setPlayRewAction(boolean playRewAction) {
		putBoolean("play_rew_action", playRewAction);
	}

	public void setPlayRewDialog(boolean playRewDialog) {
		putBoolean("play_rew_dialog", playRewDialog);
	}

	public void setHandlerRew(boolean handlerRew) {
		putBoolean("handler_rew", handlerRew);
	}

	public void setNewDeviceId(boolean newDeviceId) {
		putBoolean("new_device_id", newDeviceId);
	}

	public void setDomainChannel(String domainChannel) {
		putString("domain_channel", domainChannel);
	}

	/**
	 * Empty string when unset. GHDomain.initDomainChannel reads this and puts it in front of every
	 * endpoint path, so an empty value yields bare paths such as /sdk/version.
	 */
	public String getDomainChannel() {
		return sp.getString("domain_channel", "");
	}

	/**
	 * -1 marks that no version was stored yet, which keeps it apart from any stored version, 0
	 * included.
	 */
	public int getSdkVersion() {
		return sp.getInt("sdk_version", -1);
	}

	public void setSdkVersion(int sdkVersion) {
		sp.edit().putInt("sdk_version", sdkVersion).apply();
	}

	public void setServerControlByGH(boolean serverControlByGH) {
		putBoolean("server_control_by_gh", serverControlByGH);
	}

	public void setPluginParams(String pluginParams) {
		putString("plugin_params", pluginParams);
	}

	public void setADJustEnable(boolean adjustEnable) {
		putBoolean("adjust_enable", adjustEnable);
	}

	public void setNewPayHYVersion(boolean newPayHYVersion) {
		putBoolean("new_pay_hy_version", newPayHYVersion);
	}

	public void setDirectLogin(boolean directLogin) {
		putBoolean("direct_login", directLogin);
	}

	public void setLoadAD(boolean loadAD) {
		putBoolean("load_ad", loadAD);
	}

	public void setPrivacyShow(boolean privacyShow) {
		putBoolean("privacy_show", privacyShow);
	}

	/**
	 * No setter in this class writes the key language; unless something else writes it to
	 * gh_config, this returns the empty default.
	 */
	public String getLanguage() {
		return sp.getString("language", "");
	}
}
