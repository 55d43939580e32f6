/*
 * Holds a server code that GHLib stores as JSON under "server".
 */
package com.gh.sdk.dto;

public class Server {

	private String servercode;

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}
}
