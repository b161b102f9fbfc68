/*
 * Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location). It is not Baidu's code
 * and has no positioning engine: it holds only the members the app calls.
 *
 * The position is a setting, not a fix: the system properties "location.lat" and "location.lng"
 * (decimal degrees, reported as they are whatever coordinate type is asked), which a test or the
 * start sets.
 * start() reports onReceiveLocation to the registered listeners on the main looper at once, and
 * then again every scanSpan ms (LocationClientOption.setScanSpan) until stop(); a span under
 * 1000 ms means a single report. A report is only made while both properties are set, so a test
 * may set them after start(): the next report picks them up.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	public static final String PROPERTY_LAT = "location.lat";
	public static final String PROPERTY_LNG = "location.lng";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			String lat = System.getProperty(PROPERTY_LAT);
			String lng = System.getProperty(PROPERTY_LNG);
			if (lat != null && lng != null) {
				BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
			if (mStarted && mOption.getScanSpan() >= 1000) {
				mHandler.postDelayed(this, mOption.getScanSpan());
			}
		}
	};

	/**
	 * The context is ignored here, unlike Baidu's client, which uses it to reach its location
	 * service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mReport);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}
}
