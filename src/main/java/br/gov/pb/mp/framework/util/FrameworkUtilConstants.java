/*
 * Holds one shared string constant used as an error prefix.
 */
package br.gov.pb.mp.framework.util;

/**
 * Constantes do sistema
 */
public class FrameworkUtilConstants {
	public static final String ERROR_PREFIX = "error.framework-util";
}
