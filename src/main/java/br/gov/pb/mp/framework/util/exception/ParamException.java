/*
 * Checked exception that encodes a key and its string parameters into one message of the form
 * key:p1|p2. getKey and getParameters decode it again through ExceptionParameters on each call.
 * Every constructor goes through init, which builds the message and sets the cause.
 */
package br.gov.pb.mp.framework.util.exception;

import java.util.List;

public class ParamException extends Exception {

	private static final long serialVersionUID = 7540743098531355426L;

	private String message;
	
	public ParamException(String key, String... parameters) {
		init(null, key, parameters);
	}
	public ParamException(String key) {
		init(null, key, null);
	}
	
	public ParamException(Exception e, String key) {
		init(e, key, null);
	}
	
	public ParamException(Exception e, String key, String... parameters) {
		init(e, key, parameters);
	}
	
	
	/**
	 * Inicializa e monta a msg de erro no padrão key:parametro1|parametro2|parametro3 
	 * @param e
	 * @param key
	 * @param parameters
	 */
	private void init(Exception e, String key, String[] parameters) {
		
		StringBuilder sb = new StringBuilder();
		
		if(key != null)
			sb.append(key);
		
		if(parameters != null){
			if(parameters.length > 0)
				sb.append(":");
			
			for (int i = 0; i < parameters.length; i++) {
				String param = parameters[i];
				// A null parameter is skipped, but the separator after the previous item is
				// already written, so key "k" with ("a", null) gives "k:a|", which decodes back to
				// [a].
				if(param == null) continue;
				
				sb.append(param);
				
				if(i < parameters.length -1)
					sb.append("|");
			}
		}
		
		// initCause succeeds here because the implicit super() set no cause; passing a null e
		// records a null cause.
		initCause(e);
		
		this.message = sb.toString();
	}
	
	@Override
	public String getMessage() {
		return message;
	}

	public String getKey() {
		return new ExceptionParameters(getMessage()).getKey();
	}
	
	public List<String> getParameters() {
		return new ExceptionParameters(getMessage()).getParameters();
	}
	

	@Override
	public String toString() {
		return getMessage();
	}
	
}
