/*
 * Null-tolerant string helpers: integer parsing with a fallback, null-to-empty conversion, blank
 * and integer checks, trimming of trailing decimal zeros, and red highlighting of a keyword in
 * text.
 */
package com.zq.common.other;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 转为整数,为空或不是数字时返回默认值
	 */
	public static int SafeInt(Object value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			// The trim lets " 42 " parse as 42. "4.2" and values outside the int range fall back
			// to defaultValue.
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 转为字符串,null返回""
	 */
	public static String SafeString(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * 是否为空串:null、""或只有空白
	 */
	public static boolean isEmpty(String s) {
		// Whitespace-only strings count as empty, so isNotEmpty("  ") is false.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * 是否为整数
	 */
	public static boolean isNumber(String s) {
		// Accepts an optional minus sign followed by ASCII digits, so "-12" passes but "+5" and ""
		// do not. There is no length limit, so the value may still overflow an int.
		return s != null && s.matches("-?\\d+");
	}

	/**
	 * 去掉小数末尾的0,如"12.50"为"12.5","12.00"为"12"
	 */
	public static String subZeroString(String s) {
		if (s == null) {
			return "";
		}
		// A dot at index 0, as in ".50", skips trimming. A string without a dot keeps its zeros,
		// so "100" stays "100".
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+$", "");
			s = s.replaceAll("\\.$", "");
		}
		return s;
	}

	/**
	 * 突出显示文本中的关键字
	 */
	public static CharSequence getPromlinentText(String keyword, String text) {
		text = SafeString(text);
		SpannableString span = new SpannableString(text);
		if (isEmpty(keyword)) {
			return span;
		}
		// Matches never overlap because the search resumes after each match. Keyword "aa" in "aaa"
		// colours only the first two characters.
		int index = text.indexOf(keyword);
		while (index != -1) {
			span.setSpan(new ForegroundColorSpan(Color.RED), index,
					index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			index = text.indexOf(keyword, index + keyword.length());
		}
		return span;
	}
}
