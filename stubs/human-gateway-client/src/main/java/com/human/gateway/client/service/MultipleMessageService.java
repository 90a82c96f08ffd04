/*
 * Stand-in for the SMS gateway vendor's client jar, which no reachable registry serves.
 * It opens no connection and uses no proxy: each message is delivered to standard output.
 */
package com.human.gateway.client.service;

import com.human.gateway.client.bean.ListResource;
import com.human.gateway.client.bean.SimpleMessage;
import com.human.gateway.client.exception.ClientHumanException;

public class MultipleMessageService extends SimpleMessageService {

	public MultipleMessageService(String account, String password) {
		super(account, password);
	}

	/**
	 * Splits the TYPE_B data into lines of to;message;from and delivers each one.
	 */
	public void send(ListResource resource) throws ClientHumanException {
		for (String linha : resource.getData().split("\n")) {
			String[] campos = linha.split(";", -1);
			if (campos.length != 3) {
				throw new ClientHumanException("Invalid TYPE_B line: " + linha);
			}
			SimpleMessage message = new SimpleMessage();
			message.setTo(campos[0]);
			message.setMessage(campos[1]);
			message.setFrom(campos[2]);
			send(message);
		}
	}
}
