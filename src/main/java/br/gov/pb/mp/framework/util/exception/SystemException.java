/*
 * Unchecked exception carrying a message and an optional cause.
 */
package br.gov.pb.mp.framework.util.exception;

public class SystemException extends RuntimeException {

	private static final long serialVersionUID = 1515675097655844799L;

	public SystemException(Exception e, String msg) {
		super(msg,e);
	}
	
	public SystemException(String msg) {
		super(msg);
	}
	
	public SystemException(Exception e) {
		// The message is taken from e itself, so e must not be null.
		super(e.getMessage(),e);
	}
	
	public SystemException(String key, Throwable causa) {
		super(key,causa);
	}
	
	public SystemException() {
	}
	
}
