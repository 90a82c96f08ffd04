/*
 * An exception whose message is an error key plus a list of string parameters. The create method
 * builds one from a "key:p1|p2" string. Null or empty input, and text containing "Connection
 * refused", become fixed keys built from the service name. toString returns only the message.
 */
package br.gov.pb.mp.framework.util.ws;

import java.util.ArrayList;
import java.util.List;

public class WebserviceException extends Exception {

	private static final long serialVersionUID = -8776826344543404505L;
	private List<String> parameters = new ArrayList<String>();

	public WebserviceException(String msg) {
		super(msg);
	}
	
	public WebserviceException(Exception e, String msg) {
		super(msg, e);
	}
	
	@Override
	public String toString() {
		return getMessage();
	}
	
	public List<String> getParameters() {
		return parameters;
	}

	public void addParameter(String parameter) {
		this.parameters.add(parameter);
	}
	
	/**
	 * For example, "err.x:a|b" gives key "err.x" with parameters [a, b]. A second ':' stays in
	 * the parameters.
	 */
	public static WebserviceException create(String keyNParams, String serviceName) {
		String message = keyNParams;
		
		// For example, with serviceName "x", null or "" gives the key "error.x.unknown" and no
		// parameters.
		if (message == null || message.equals(""))
			return new WebserviceException("error." + serviceName + ".unknown");
		
		// This check runs before colon parsing, so a connection message that also contains a colon
		// still maps to the connection-refused key.
		if (message.contains("Connection refused"))
			return new WebserviceException("error." + serviceName + ".connection-refused");
		
		int indexOfColon = message.indexOf(':');
		
		if (indexOfColon == -1)
			return new WebserviceException(message);
		
		// Only the first ':' splits, so "err.x:" gives parameters "".
		String[] colonSplit = message.split(":", 2);
		
		String key = colonSplit[0];
		
		String parameters = "";
		
		if (colonSplit.length > 1)
			parameters = colonSplit[1];
		
		WebserviceException exception = new WebserviceException(key);
		
		// String.split drops trailing empty pieces, so "a||" gives [a], while an empty string
		// gives one empty parameter.
		String[] parametersSplit = parameters.split("\\|");
		
		for (int i = 0; i < parametersSplit.length; i++) {
			String param = parametersSplit[i];
			exception.addParameter(param);
		}
		
		return exception;
	}

}
