/*
 * Contract for exceptions that expose a message key and its parameters.
 */
package br.gov.pb.mp.framework.util.exception;

public interface MessageException {

	public abstract String getKey();
	
	public abstract Object[] getParameters();
	
}
