/*
 * Turns bytes into lowercase hex text, two characters per byte.
 */
package com.alrivel.utils;

public class MyTools {

	/**
	 * 字节数组转十六进制字符串
	 */
	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// The & 0xff turns a negative byte into 0 to 255 before formatting. For example, byte
			// -1 becomes 255 and prints as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
