/*
 * A deprecated ParamException that only passes its message key, its parameters and, in the second
 * constructor, a cause to the superclass.
 */
package br.gov.pb.mp.framework.util.reflection;

import br.gov.pb.mp.framework.util.exception.ParamException;

@Deprecated
public class ReflectionException extends ParamException {

	private static final long serialVersionUID = 6454730328631782586L;

	public ReflectionException(String key, String... parameters) {
		super(key, parameters);
	}

	public ReflectionException(Exception e, String key, String... parameters) {
		super(e, key, parameters);
	}

}
