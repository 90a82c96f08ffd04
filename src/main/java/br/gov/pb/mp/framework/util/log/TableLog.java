/*
 * Type annotation kept at run time so reflection can read its required string value.
 */
package br.gov.pb.mp.framework.util.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableLog {
	
	public String value();
	
}
