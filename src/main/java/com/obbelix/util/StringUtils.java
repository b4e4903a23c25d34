package com.obbelix.util;

import com.belvolia.util.ByteFormatter;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern MOBILE_PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * A user name that is not a phone number: a letter first, then letters, digits or '_'.
	 */
	private static final Pattern ACCOUNT_ID = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");

	/**
	 * 6 to 16 characters without blanks.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	/**
	 * True for null, empty or only whitespace.
	 */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	public static boolean isNotBlank(CharSequence s) {
		return !isBlank(s);
	}

	public static boolean isMobilePhone(String s) {
		return s != null && MOBILE_PHONE.matcher(s).matches();
	}

	public static boolean isAccountId(String s) {
		return s != null && ACCOUNT_ID.matcher(s).matches();
	}

	public static boolean isValidPassword(String s) {
		return s != null && PASSWORD.matcher(s).matches();
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; null when s is null.
	 */
	public static String md5(String s) {
		if (s == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return ByteFormatter.format(md.digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param millis unit: millisecond
	 */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}
}
