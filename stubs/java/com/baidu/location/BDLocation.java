/*
 * Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location): a position as
 * LocationClient (the stand-in) reports it. Not Baidu's code; only the members the app calls.
 */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;

	BDLocation(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
