/*
 * Declares the name of the Baidu location service permission as a string constant.
 */
package com.belsario.car;

public final class Manifest {
	public static final class permission {
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
