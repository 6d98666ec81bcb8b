/*
 * Data callback that wraps each result in a what=0 message and sends it to the activity's handler,
 * where FilterResultHandler processes it.
 */
package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.data.loader.DataCallback;

final class FilterResultListener implements DataCallback {
	FilterResultListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	public final void onResult(Object obj) {
		Message message = activity.handler.obtainMessage(0, 0, 0);
		message.obj = obj;
		activity.handler.sendMessage(message);
	}
}
