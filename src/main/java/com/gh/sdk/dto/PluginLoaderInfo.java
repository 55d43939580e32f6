/*
 * Outcome of GHPluginLoader.loadPlugin: done is true on success, and otherwise msg holds the
 * failure reason.
 */
package com.gh.sdk.dto;

public class PluginLoaderInfo {

	private boolean done;
	private String msg;

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
