package com.cyveto.fengmi.util;

/**
 * String checks of the older line's forms.
 */
public class StringUtils {

	/**
	 * Null throws NullPointerException, and "" gives false. The ideographic space counts as
	 * whitespace, but the non-breaking space does not.
	 */
	public static boolean containsWhitespace(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
