/*
 * Back button for WebViewActivity: it steps back through the web view's history, but leaves the
 * activity when closeOnBack is set or no earlier page exists.
 */
package com.oblalor.android.action;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final WebViewActivity activity; // outer activity

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 处理后退事件
        if (activity.closeOnBack || !activity.webView.canGoBack()) {
            activity.onBackPressed();
        } else {
            // 后退
            activity.webView.goBack();
        }
    }
}
