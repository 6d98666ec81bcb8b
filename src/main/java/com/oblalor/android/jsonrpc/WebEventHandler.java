/*
 * Sends text to the page by posting a LoadScriptTask to the WebView, so every load runs on the
 * view's UI thread whatever thread calls. writeResponse serializes a JSON-RPC response, and
 * dispatchEvent builds a method/params notification. Both wrap the JSON with
 * JsonRpcResponses.toJsCall before sending.
 */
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
        // post queues the task on the view's thread, so download and player callbacks on other
        // threads can call this.
        webView.post(new LoadScriptTask(webView, url));
    }

    /**
     * 给网页发一个事件(语音的录音音量、播放进度、结束)，空的参数不带
     */
    public void dispatchEvent(String event, String value, int progress, int duration, String playId,
            String recordId, int length) {
        org.json.JSONObject params = new org.json.JSONObject();
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            // org.json drops a key whose value is null, which is how a null value, playId or
            // recordId is left out; the int fields are always sent, zeros included.
            params.put("value", value);
            params.put("progress", progress);
            params.put("duration", duration);
            params.put("play_id", playId);
            params.put("record_id", recordId);
            params.put("length", length);
            obj.put("method", event);
            obj.put("params", params);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        sendToWebView(JsonRpcResponses.toJsCall(obj.toString()));
    }

    public void writeResponse(JsonRpcResponse response) {
        sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
    }
}
