/*
 * Null-tolerant string checks: isEmpty and isBlank return true for null, and the other two return
 * false.
 */
package com.privadex.gy1872.utils;

import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	private static final Pattern NUMERIC = Pattern.compile("\\d+");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		// Whitespace-only strings also count as blank; e.g. "  " is blank but not empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNumeric(String s) {
		// matches requires the whole string to be digits, so "" and "-1" fail.
		return s != null && NUMERIC.matcher(s).matches();
	}

	/** 中国大陆手机号：11 位，1 开头，第二位 3-9 */
	public static boolean isMobile(String s) {
		// E.g. an 11-digit string starting 13 matches, while one starting 12, or one of 10 digits,
		// does not.
		return s != null && MOBILE.matcher(s).matches();
	}
}
