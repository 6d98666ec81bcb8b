// Stand-in for the Baidu location SDK's LocationClient: on start it hands its listener the platform's last known location (network, else GPS) as the fix; without one the listener gets none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationClient {
	LocationClientOption mOption;
	Object mListener;
	boolean mStarted;
	private final Context mContext;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(Object listener) {
		mListener = listener;
	}

	public void start() {
		mStarted = true;
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix != null && mListener instanceof BDLocationListener) {
			((BDLocationListener) mListener).onReceiveLocation(new BDLocation(fix.getLatitude(), fix.getLongitude()));
		}
	}

	public void stop() {
		mStarted = false;
	}
}
