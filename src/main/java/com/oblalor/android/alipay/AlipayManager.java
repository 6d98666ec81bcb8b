/*
 * Answers every payment request from the web page with a JSON-RPC error, code -32005 with the
 * message "支付未完成", built for that request. The error goes back to the web view as a script call
 * through the router's event handler, so the page sees the payment as not completed.
 */
package com.oblalor.android.alipay;

import android.app.Activity;
import android.content.Context;

import com.oblalor.android.jsonrpc.JsonRpcRequest;
import com.oblalor.android.jsonrpc.JsonRpcResponse;
import com.oblalor.android.jsonrpc.JsonRpcResponses;
import com.oblalor.android.jsonrpc.JsonRpcRouter;

/**
 * 支付宝支付。本机没有支付宝客户端可用，支付不会完成：网页收到未支付的错误答复。
 */
public class AlipayManager {

    public AlipayManager(Context context) {
    }

    public void pay(Activity activity, JsonRpcRequest req, JsonRpcRouter router) {
        JsonRpcResponse response = JsonRpcResponses.createError(req, -32005, "支付未完成", null);
        router.getEventHandler().sendToWebView(JsonRpcResponses.toJsCall(response.toJsonString()));
    }
}
