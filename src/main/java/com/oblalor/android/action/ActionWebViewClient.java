/*
 * Web view behaviour for WebViewActivity. Links load inside the same view through the default
 * handling, form resubmission is always accepted, and any load error shows a short network-error
 * toast.
 */
package com.oblalor.android.action;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ActionWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    ActionWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending resend re-posts the form without asking the user.
        resend.sendToTarget();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String message, String failingUrl) {
        Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
    }

}
