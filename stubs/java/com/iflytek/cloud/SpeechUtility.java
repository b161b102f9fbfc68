/*
 * Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud). Not iFlytek's code: there is no
 * speech service to register with, so createUtility only hands back an object.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private SpeechUtility() {
	}

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
