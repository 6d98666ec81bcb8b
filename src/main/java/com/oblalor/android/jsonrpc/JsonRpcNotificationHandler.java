/*
 * Single entry point for a parsed page request; JsonRpcServerBase implements it.
 */
package com.oblalor.android.jsonrpc;

/**
 * 处理网页发来的请求
 */
public interface JsonRpcNotificationHandler {
    void handleRequest(JsonRpcRequest request);
}
