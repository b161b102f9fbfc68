/*
 * Stand-in for the Baidu Map SDK's LatLng (com.baidu.mapapi.model): a latitude/longitude pair.
 * Not Baidu's code; only the members the app uses.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
