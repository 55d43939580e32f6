package com.gh.sdk.util.dto;

public class GHResInfo {

	private String gameCode;
	private String platform;
	private String pluginPackageName;
	private String pluginVersionCode;
	private String gameName;
	private String GHSdkError;
	private String GHOk;
	private int orientationActivity;
	private int orientationLogin;
	private int orientationPay;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPluginPackageName() {
		return pluginPackageName;
	}

	public void setPluginPackageName(String pluginPackageName) {
		this.pluginPackageName = pluginPackageName;
	}

	public String getPluginVersionCode() {
		return pluginVersionCode;
	}

	public void setPluginVersionCode(String pluginVersionCode) {
		this.pluginVersionCode = pluginVersionCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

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

	public int getOrientationActivity() {
		return orientationActivity;
	}

	public void setOrientationActivity(int orientationActivity) {
		this.orientationActivity = orientationActivity;
	}

	public int getOrientationLogin() {
		return orientationLogin;
	}

	public void setOrientationLogin(int orientationLogin) {
		this.orientationLogin = orientationLogin;
	}

	public int getOrientationPay() {
		return orientationPay;
	}

	public void setOrientationPay(int orientationPay) {
		this.orientationPay = orientationPay;
	}
}
