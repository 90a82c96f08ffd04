/*
 * Stand-in for the SMS gateway vendor's client jar, which no reachable registry serves.
 * It opens no connection and uses no proxy: each message is delivered to standard output.
 */
package com.human.gateway.client.bean;

import java.util.Date;

public class SimpleMessage {

	private String to;

	private String from;

	private String message;

	private Date schedule;

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSchedule(Date schedule) {
		this.schedule = schedule;
	}
}
