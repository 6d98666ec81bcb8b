/*
 * Completion listener that copies the entry's state, extra and userData into an HttpResponse on
 * the calling thread. It then posts onComplete to a main-looper Handler, so subclasses handle
 * results on the UI thread.
 */
package com.oblalor.android.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * 把请求结果转成 {@link HttpResponse}，在主线程交给 onComplete
 */
public abstract class ResponseCallback implements HttpCompleteListener {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onHttpComplete(HttpRequestEntry entry) {
		final HttpResponse response = new HttpResponse();
		response.request = entry;
		// The fields are read before posting, so the response holds what the entry had at
		// completion time.
		response.errorCode = entry.state;
		response.content = entry.extra;
		response.requestCode = entry.userData;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onComplete(response);
			}
		});
	}

	public abstract void onComplete(HttpResponse response);
}
