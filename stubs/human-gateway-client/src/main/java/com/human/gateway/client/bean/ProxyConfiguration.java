/*
 * Stand-in for the SMS gateway vendor's client jar, which no reachable registry serves.
 * It opens no connection and uses no proxy: each message is delivered to standard output.
 */
package com.human.gateway.client.bean;

public class ProxyConfiguration {

	private String host;

	private int port;

	private String username;

	private String password;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
