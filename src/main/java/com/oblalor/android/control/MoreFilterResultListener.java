/*
 * Loader callback that hands each result to FilterResultTask through runOnUiThread, so the view
 * work runs on the UI thread whatever thread delivers the result.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataCallback;

final class MoreFilterResultListener implements DataCallback {
	final MoreFilterActivity activity;

	MoreFilterResultListener(MoreFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result) {
		activity.runOnUiThread(new FilterResultTask(this, result));
	}
}
