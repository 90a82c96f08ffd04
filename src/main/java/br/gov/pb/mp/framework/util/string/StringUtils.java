package br.gov.pb.mp.framework.util.string;

public class StringUtils {

	/**
	 * True when value equals one of values.
	 */
	public static boolean in(String value, String... values) {
		for (String v : values) {
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
