/*
 * Stores the loaded home data on the activity from the UI thread, then continues with message 2,
 * or shows a no-response dialog when the data is null.
 */
package com.oblalor.android.secondhand.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.secondhand.model.HomeData;

final class UiUpdateTask implements Runnable {

	final DataLoadCallback owner;
	final Object data;

	UiUpdateTask(DataLoadCallback callback, Object data1) {
		owner = callback;
		data = data1;
	}

	@Override
	public final void run() {
		// The cast expects a HomeData or null; any other type would throw here.
		owner.activity.secondHandData = (HomeData) data;
		if (owner.activity.secondHandData != null) {
			owner.activity.handler.sendEmptyMessage(2);
		} else {
			owner.activity.showContent();
			owner.activity.showAlertDialog(owner.activity.getResources().getString(R.string.networknoresponse));
		}
	}
}
