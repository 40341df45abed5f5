/*
 * Styles coupon values by usetype: it shrinks the trailing unit character and picks a background
 * colour.
 */
package com.zq.swatowhealth.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * 优惠显示样式
 */
public class PreferentStringStyle {

	/** 优惠数字:折扣、次数(usetype 1、2)的单位字缩小 */
	public static CharSequence changeTextIndex(Context context, String text, String usetype) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		// Only the last character is shrunk, to half size; for example, in "8折" with usetype 1
		// only 折 shrinks. Text of a single character is left unchanged.
		if (("1".equals(usetype) || "2".equals(usetype)) && text.length() > 1) {
			span.setSpan(new RelativeSizeSpan(0.5f), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/** 背景色:次数用完(frequency为0)为灰色,否则按usetype */
	public static int getBgColor(Context context, String usetype, String frequency) {
		// The exhausted check comes first, so frequency "0" is grey whatever the usetype.
		if ("0".equals(frequency)) {
			return Color.GRAY;
		}
		if ("1".equals(usetype)) {
			return Color.rgb(0xF3, 0x98, 0x00);
		} else if ("2".equals(usetype)) {
			return Color.rgb(0x22, 0xB5, 0x73);
		}
		// Any other usetype, including null, gets this default colour.
		return Color.rgb(0xE5, 0x39, 0x35);
	}
}
