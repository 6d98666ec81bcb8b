/*
 * Copies each page title the WebView reports into the activity's title text, but only while the
 * launching intent carries no non-empty extra_title.
 */
package com.oblalor.android.html5;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 没有指定标题时以网页标题作为界面标题
 */
final class Html5WebChromeClient extends WebChromeClient {
	final Html5Activity activity;

	Html5WebChromeClient(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (TextUtils.isEmpty(activity.getIntent().getStringExtra("extra_title"))) {
			activity.titleText.setText(title);
		}
	}
}
