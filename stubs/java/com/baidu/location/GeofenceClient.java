/*
 * Stand-in for the Baidu Location SDK's GeofenceClient (com.baidu.location). Not Baidu's code: the
 * app only constructs it and calls nothing on it.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
