/*
 * Loads a fixed URL into the activity's WebView when run, so the load can be posted for later
 * execution.
 */
package com.oblalor.android.html5;

final class LoadUrlRunnable implements Runnable {
	final Html5Activity activity;
	final String url;

	LoadUrlRunnable(Html5Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.webView.loadUrl(url);
	}
}
