/*
 * Plain holder of three strings. Util.buildCallBackBean fills it, and GHActiveInviteService reads
 * it when posting. It sits inside CacheBean, which fastjson serializes through these getters and
 * setters.
 */
package com.gh.sdk.afinvite.dto;

/**
 * What the server needs to credit an invite to this install.
 */
public class CallBackBean {

	private String machineCode;
	private String gameCode;
	private String platform;

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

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
}
