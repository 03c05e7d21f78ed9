/*
 * Blank check for strings that treats null and whitespace-only text alike.
 */
package com.galnerel.lockscreen.util;

public class StringUtil {

	/** True for null, "" and blank strings. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
