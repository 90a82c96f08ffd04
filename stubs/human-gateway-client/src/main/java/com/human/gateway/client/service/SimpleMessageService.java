/*
 * Stand-in for the SMS gateway vendor's client jar, which no reachable registry serves.
 * It opens no connection and uses no proxy: each message is delivered to standard output.
 */
package com.human.gateway.client.service;

import com.human.gateway.client.bean.ProxyConfiguration;
import com.human.gateway.client.bean.SimpleMessage;
import com.human.gateway.client.exception.ClientHumanException;

public class SimpleMessageService {

	private String account;

	private String password;

	private ProxyConfiguration proxy;

	public SimpleMessageService(String account, String password) {
		this.account = account;
		this.password = password;
	}

	public void setProxy(ProxyConfiguration proxy) {
		this.proxy = proxy;
	}

	public void send(SimpleMessage message) throws ClientHumanException {
		System.out.println("SMS to=" + message.getTo() + " from=" + message.getFrom() + " text="
				+ message.getMessage());
	}
}
