/*
 * Static text helpers: seconds-since-epoch strings to formatted dates and back, a lowercase hex
 * MD5 of UTF-8 text, and a mobile-number check.
 */
package com.taltanix.qianxun.utils;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳、MD5和手机号工具
 */
public class StringUtil {

	/**
	 * 秒级时间戳转成日期文字
	 */
	public static String timeStamp2Date(String seconds, String format) {
		if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
			return "";
		}
		// Seconds are multiplied by 1000 because Date takes milliseconds; text that is not a whole
		// number makes Long.valueOf throw NumberFormatException.
		return new SimpleDateFormat(format).format(new Date(Long.valueOf(seconds) * 1000));
	}

	/**
	 * "yyyy-MM-dd HH:mm" 转成秒级时间戳
	 */
	public static String date2TimeStamp(String date) {
		return toSeconds(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * "yyyy-MM-dd" 转成秒级时间戳，不是日期的文字为 "0"
	 */
	public static String dateToTimestamp(String date) {
		return toSeconds(date, "yyyy-MM-dd");
	}

	private static String toSeconds(String date, String format) {
		try {
			// Parsing uses the default time zone, and integer division drops leftover
			// milliseconds, so 1500 ms becomes "1".
			return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
		} catch (ParseException e) {
			return "0";
		}
	}

	public static String MD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff keeps negative bytes positive, so the byte -1 prints as "ff"
				// and the 16-byte digest always gives 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 11位大陆手机号
	 */
	public static boolean isMobile(String tel) {
		// matches needs the whole string to fit, so it accepts exactly 11 digits: a 1, then 3 to
		// 9, then nine more.
		return tel != null && tel.matches("1[3-9]\\d{9}");
	}
}
