/*
 * Mirrors page load progress in the WebViewActivity's progress bar: it is shown and updated below
 * 100 and hidden once loading reaches 100.
 */
package com.oblalor.android.action;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ActionWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ActionWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
