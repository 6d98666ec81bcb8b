/*
 * Chrome client for WebMapActivity that reports loading progress through showLoadingProgress. At
 * 100, it loads the string built in scriptBuilder as a URL and hides the status text. It also
 * shows the title with content when content is non-empty, and sets the title to white text on
 * blue.
 */
package com.oblalor.android.control;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
    WebProgressClient(WebMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
        WebMapActivity.showLoadingProgress(activity, i);
        if (i == 100) {
            activity.webView.loadUrl(activity.scriptBuilder.toString());
            activity.statusText.setVisibility(View.GONE);
            if (activity.content.length() > 0) {
                activity.titleView.setVisibility(View.VISIBLE);
                activity.titleView.setText(activity.content);
            }
            activity.titleView.setBackgroundColor(Color.BLUE);
            activity.titleView.setTextColor(Color.WHITE);
        }
    }

    final WebMapActivity activity;
}
