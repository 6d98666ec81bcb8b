/*
 * Native-side actions that reach the page through the router. goBack walks the WebView history,
 * and search builds a JSON-RPC request and injects it as script through the router's event
 * handler.
 */
package com.oblalor.android.jsonrpc;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地发往网页的请求：返回上一页、搜索
 */
public class JsonRpcRequestHandler {

    private final Activity activity;

    private final JsonRpcRequestListener listener;

    private final JsonRpcRouter router;

    public JsonRpcRequestHandler(Activity activity, JsonRpcRequestListener listener, JsonRpcRouter router) {
        this.activity = activity;
        this.listener = listener;
        this.router = router;
    }

    /**
     * 先关闭弹出框；网页有历史时回到上一页，否则关闭界面
     */
    public void goBack(boolean historyEnabled) {
        // A visible popup uses up the back press by itself, so no page navigation or finish
        // happens in the same call.
        if (listener.hidePopupIfShowing()) {
            return;
        }
        WebView webView = router.getWebView();
        // With history disabled, or with no earlier page, back closes the whole activity.
        if (historyEnabled && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * 让网页按关键字搜索：{"jsonrpc":"2.0","method":"search","params":{"keyword":...}}
     */
    public void search(String keyword) {
        JSONObject request = new JSONObject();
        try {
            request.put("jsonrpc", "2.0");
            request.put("method", "search");
            // If keyword is null, JSONObject.put removes the key, so params is sent as an empty
            // object.
            request.put("params", new JSONObject().put("keyword", keyword));
        } catch (JSONException e) {
        }
        router.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(request.toString()));
    }
}
