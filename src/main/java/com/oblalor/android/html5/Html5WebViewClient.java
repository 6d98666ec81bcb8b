/*
 * Intercepts link loads in the WebView: tel: links open the dialer with the number filled in, and
 * every other URL, null included, is left for the WebView to load.
 */
package com.oblalor.android.html5;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页中的电话链接打开拨号界面，其他链接在本页打开
 */
final class Html5WebViewClient extends WebViewClient {
	final Html5Activity activity;

	Html5WebViewClient(Html5Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.startsWith("tel:")) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			// Returning true keeps the WebView from trying to load the tel: URL itself.
			return true;
		}
		return false;
	}
}
