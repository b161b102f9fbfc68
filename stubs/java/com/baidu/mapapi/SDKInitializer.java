/*
 * Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi). Not Baidu's code: there is no
 * map engine to initialise, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
