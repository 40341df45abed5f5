// 替身：代替外部推送客户端（com.zq.push）的编码工具 EncodeUtils，真实的MD5。
package com.zq.push.utils;

import java.security.MessageDigest;

/**
 * 编码工具
 */
public class EncodeUtils {

	/** 字符串(UTF-8)的MD5，32位小写十六进制 */
	public static String EncodeMD5Hex(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
