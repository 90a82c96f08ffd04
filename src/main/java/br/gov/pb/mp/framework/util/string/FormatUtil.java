/*
 * Formats a Double as text with exactly two decimal places, using the default locale's separator,
 * so 2.5 becomes 2.50 or 2,50.
 */
package br.gov.pb.mp.framework.util.string;

import java.text.DecimalFormat;

public class FormatUtil {
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00"); 
	
	public static String formatDouble(Double numero) {
		return decimalFormat.format(numero);
	}
}
