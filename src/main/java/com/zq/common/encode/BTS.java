/*
 * Single static encoder for address parameters. NO_WRAP keeps the output on one line, so it can go
 * into a URL as is, and an encoding failure also yields an empty string.
 */
package com.zq.common.encode;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 地址参数编码:UTF-8后做URL安全的Base64(无填充),null为""
 */
public class BTS {

	public static String encodeBTS(String value) {
		if (value == null) {
			return "";
		}
		try {
			return Base64.encodeToString(value.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
