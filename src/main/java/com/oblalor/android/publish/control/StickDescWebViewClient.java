/*
 * Drives the loading indicator from page start and finish. It intercepts tel: links and passes the
 * number after the four-character prefix to confirmCall instead of navigating; other URLs load in
 * the WebView as usual.
 */
package com.oblalor.android.publish.control;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 置顶说明页：加载中显示进度，页面里的 tel: 链接先确认再拨打
 */
final class StickDescWebViewClient extends WebViewClient {
    final TopConditionDes activity;

    StickDescWebViewClient(TopConditionDes activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        TopConditionDes.updateLoadingView(activity, true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TopConditionDes.updateLoadingView(activity, false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("tel:")) {
            // For example, "tel:123" passes "123". Returning true keeps the WebView from loading
            // that URL.
            activity.confirmCall(url.substring(4));
            return true;
        }
        return false;
    }
}
