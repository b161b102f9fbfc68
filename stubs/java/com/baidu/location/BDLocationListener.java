/*
 * Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location). Not Baidu's code;
 * it declares only the one callback the app implements.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
