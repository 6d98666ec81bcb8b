/*
 * Runnable that shows either the loading layout or the web view, never both: true hides the web
 * view and false hides the loading layout.
 */
package com.oblalor.android.publish.control;

import android.view.View;

/**
 * 在加载提示和网页之间切换
 */
final class LoadingStateRunnable implements Runnable {
    final TopConditionDes activity;
    final boolean show;

    LoadingStateRunnable(TopConditionDes activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        activity.loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.webView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
