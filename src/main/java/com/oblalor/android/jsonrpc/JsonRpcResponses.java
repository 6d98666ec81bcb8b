/*
 * Static factories for success and error replies that copy the request id, plus a wrapper that
 * turns any JSON text into a javascript: URL for the WebView.
 */
package com.oblalor.android.jsonrpc;

import org.json.JSONObject;

/**
 * 生成应答及发往网页的脚本
 */
public final class JsonRpcResponses {

    public static JsonRpcResponse createResult(JsonRpcRequest req, JSONObject result) {
        JsonRpcResponse response = new JsonRpcResponse();
        response.jsonrpc = "2.0";
        // A null request gives a reply with no id.
        response.id = req == null ? null : req.id;
        response.result = result;
        return response;
    }

    public static JsonRpcResponse createError(JsonRpcRequest req, int code, String message, JSONObject data) {
        JsonRpcResponse response = new JsonRpcResponse();
        response.jsonrpc = "2.0";
        response.id = req == null ? null : req.id;
        response.error = new JsonRpcError();
        response.error.code = code;
        response.error.message = message;
        response.error.data = data;
        return response;
    }

    /**
     * 网页通过 window.GJNativeAPI_onMessage(消息) 接收本地发出的应答和请求
     */
    public static String toJsCall(String json) {
        // The && guard makes the script do nothing when the page has not defined the handler,
        // instead of throwing.
        return "javascript:window.GJNativeAPI_onMessage&&window.GJNativeAPI_onMessage(" + json + ");";
    }
}
