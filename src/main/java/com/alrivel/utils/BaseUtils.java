/*
 * Shows a short toast with the given text in the given context.
 */
package com.alrivel.utils;

import android.content.Context;
import android.widget.Toast;

public class BaseUtils {

	/**
	 * 显示提示信息
	 */
	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
