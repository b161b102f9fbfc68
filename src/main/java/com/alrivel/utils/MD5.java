/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.alrivel.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 求字符串的MD5值(十六进制)
	 */
	public static String getMD5(String content) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// Encoding explicitly as UTF-8 makes the digest independent of the device's default
		// charset.
		digest.update(content.getBytes("UTF-8"));
		return MyTools.toHex(digest.digest());
	}
}
