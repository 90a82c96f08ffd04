/*
 * Stand-in for the SMS gateway vendor's client jar, which no reachable registry serves.
 * It opens no connection and uses no proxy: each message is delivered to standard output.
 */
package com.human.gateway.client.bean;

import com.human.gateway.client.enumerator.LayoutTypeEnum;

/**
 * A list of messages, one a line; in layout TYPE_B each line is to;message;from.
 */
public class ListResource {

	private String data;

	private LayoutTypeEnum layout;

	public ListResource(String data, LayoutTypeEnum layout) {
		this.data = data;
		this.layout = layout;
	}

	public String getData() {
		return data;
	}
}
