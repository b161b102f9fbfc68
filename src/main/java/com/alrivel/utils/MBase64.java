/*
 * Encodes bytes as standard Base64 on a single line, with no line breaks.
 */
package com.alrivel.utils;

import android.util.Base64;

public class MBase64 {

	/**
	 * Base64编码(标准字母表,不换行)
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
