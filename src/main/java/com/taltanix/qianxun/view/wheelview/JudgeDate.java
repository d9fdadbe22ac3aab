/*
 * Reports whether the text parses with the given SimpleDateFormat pattern.
 */
package com.taltanix.qianxun.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断文字是否为给定格式的日期
 */
public class JudgeDate {

	public static boolean isDate(String text, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		dateFormat.setLenient(false);
		try {
			dateFormat.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
