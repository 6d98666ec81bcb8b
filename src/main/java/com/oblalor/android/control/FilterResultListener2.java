package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataCallback;

/**
 * Passes filter query results to the UI thread before the activity is touched.
 */
final class FilterResultListener2 implements DataCallback {
	final MoreFilterActivity activity;

	FilterResultListener2(MoreFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result) {
		activity.runOnUiThread(new FilterResultTask(this, result));
	}
}
