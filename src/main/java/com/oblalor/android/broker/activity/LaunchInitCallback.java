package com.oblalor.android.broker.activity;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.b.BooleanCallback;

/**
 * First-launch data initialization finished: the launch goes on by login state.
 */
final class LaunchInitCallback implements BooleanCallback {
	final LaunchActivity activity;

	LaunchInitCallback(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		GJApplication.initializing = false;
		activity.redirectByLoginState();
	}
}
