/*
 * Wraps android.util.Log so that every message goes out under one fixed tag, with the caller's tag
 * prefixed as "tag-->msg". The LOGGER flag, set to true, gates all output.
 */
package com.alrivel.view;

import android.util.Log;

public class LogUtils {
	
	// 是否进行log输出
	private static final boolean LOGGER = true;
	/**
	 * Every call logs under this tag, so filtering on it shows output from all callers.
	 */
	private static final String TAG = "LogUtils";

	public static void v(String tag, String msg) {
		if (LOGGER) {
			Log.v(TAG, tag + "-->" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LOGGER) {
			Log.d(TAG, tag + "-->" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LOGGER) {
			Log.i(TAG, tag + "-->" + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LOGGER) {
			Log.w(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg);
		}
	}

}
