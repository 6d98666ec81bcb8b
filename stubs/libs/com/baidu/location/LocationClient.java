// Stand-in for the Baidu location SDK's LocationClient: there is no location source, so the listener never gets a fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	LocationClientOption mOption;
	Object mListener;
	boolean mStarted;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(Object listener) {
		mListener = listener;
	}

	public void start() {
		mStarted = true;
	}

	public void stop() {
		mStarted = false;
	}
}
