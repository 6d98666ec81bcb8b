/*
 * Runnable that hands a url to WebView.loadUrl; WebEventHandler posts it with webView.post, so the
 * load runs on the view's UI thread.
 */
package com.oblalor.android.jsonrpc;

import android.webkit.WebView;

final class LoadScriptTask implements Runnable {
    final WebView webView;
    final String url;

    LoadScriptTask(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        webView.loadUrl(url);
    }
}
