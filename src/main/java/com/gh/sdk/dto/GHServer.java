/*
 * Pairs a success flag with a Server that holds a server code.
 */
package com.gh.sdk.dto;

public class GHServer {

	private boolean success;
	private Server server;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}
}
