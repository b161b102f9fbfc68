/*
 * Passes the call on to GlobalApp.PlaySound to play the notification sound.
 */
package com.example.driverapp;

import android.content.Context;

import com.alrivel.utils.GlobalApp;

/**
 * 提示音
 */
public class Notice {

	/**
	 * 播放通知提示音(新订单、乘客已支付)
	 */
	public static void playsound(Context context) {
		GlobalApp.PlaySound(context);
	}
}
