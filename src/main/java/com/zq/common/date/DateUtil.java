/*
 * Parses and formats timestamps in one fixed second-resolution pattern, creating a fresh
 * SimpleDateFormat on every call rather than sharing one instance.
 */
package com.zq.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期
 */
public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 第一个时间是否晚于第二个时间(格式yyyy-MM-dd HH:mm:ss),为空或格式不对时返回false
	 */
	public static boolean compare_date(String date1, String date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		SimpleDateFormat df = new SimpleDateFormat(FORMAT);
		try {
			// The comparison is strictly greater on epoch milliseconds, so two equal timestamps
			// give false.
			return df.parse(date1).getTime() > df.parse(date2).getTime();
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 当前时间,格式yyyy-MM-dd HH:mm:ss
	 */
	public static String formatNowDateTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}
}
