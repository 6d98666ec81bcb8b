package com.oblalor.android.jsonrpc;

import android.webkit.WebView;

/**
 * 把应答和脚本送到网页，在主线程上加载
 */
public class WebEventHandler {

    private final WebView webView;

    WebEventHandler(WebView webView) {
        this.webView = webView;
    }

    public void sendToWebView(final String url) {
        webView.post(new LoadScriptTask(webView, url));
    }

    public void writeResponse(JsonRpcResponse response) {
        sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
    }
}
