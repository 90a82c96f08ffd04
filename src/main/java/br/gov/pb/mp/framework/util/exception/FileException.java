/*
 * Unchecked file error whose message may join a key and description with ':'. getKey splits that
 * message again, while getParameters returns only the array passed to the key-and-parameters
 * constructor; every other constructor leaves it null.
 */
package br.gov.pb.mp.framework.util.exception;

public class FileException extends SystemException implements MessageException {

	private static final long serialVersionUID = -1402227500875719350L;

	private Object[] parameters = null;
	
	public FileException() {
	}
	
	public FileException(Exception e, String msg) {
		super(e, msg);
	}
	
	public FileException(Exception e) {
		super(e);
	}
	
	public FileException(String key, Throwable causa) {
		super(key, causa);
	}
	
	public FileException(String msg) {
		super(msg);
	}
	
	public FileException(String key, String description) {
		this(key+":"+description);
	}
	
	public FileException(String key, Object[] parameters) {
		this(key);
		this.parameters = parameters;
	}

	@Override
	public String getKey() {
		// For example, "io.read:missing" gives "io.read"; a message without ':' is returned whole.
		String message = getMessage();
		if (message == null)
			return null;

		int index = message.indexOf(':');
		if (index == -1)
			return message;

		return message.substring(0, index);
	}
	
	@Override
	public Object[] getParameters() {
		return parameters;
	}
	
}
