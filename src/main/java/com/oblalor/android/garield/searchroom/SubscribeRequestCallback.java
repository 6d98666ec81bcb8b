/*
 * Reads the subscription-list reply body into a string on the calling thread, then passes it to
 * SubscribeResultCallback.onResult on the activity's UI thread.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * Reads the subscription list reply and hands it on, on the UI thread.
 */
final class SubscribeRequestCallback implements HttpCompleteListener {
	final IntentHistoryActivity activity;
	final SubscribeResultCallback resultCallback;

	SubscribeRequestCallback(IntentHistoryActivity activity, SubscribeResultCallback resultCallback) {
		this.activity = activity;
		this.resultCallback = resultCallback;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry entry) {
		// A failed request (state not 0) or a reply without an input stream is dropped, so the
		// list is not reloaded.
		if (entry.state != 0 || !(entry.extra instanceof InputStream)) {
			return;
		}
		final String json = StreamUtils.readString((InputStream) entry.extra);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resultCallback.onResult(json);
			}
		});
	}
}
