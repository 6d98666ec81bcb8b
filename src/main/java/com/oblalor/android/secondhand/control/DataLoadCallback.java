/*
 * Passes home data delivered by SecondhandTagManager to a UiUpdateTask that runs on the activity's
 * UI thread.
 */
package com.oblalor.android.secondhand.control;

import com.oblalor.android.data.DataListener;

final class DataLoadCallback implements DataListener {
	final SecondHandActivity activity;

	DataLoadCallback(SecondHandActivity secondHandActivity) {
		activity = secondHandActivity;
	}

	@Override
	public final void onDataLoaded(Object t) {
		activity.runOnUiThread(new UiUpdateTask(this, t));
	}
}
