/*
 * Stand-in for the SMS gateway vendor's client jar, which no reachable registry serves.
 * It opens no connection and uses no proxy: each message is delivered to standard output.
 */
package com.human.gateway.client.exception;

public class ClientHumanException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClientHumanException(String message) {
		super(message);
	}
}
