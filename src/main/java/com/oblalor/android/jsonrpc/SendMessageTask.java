/*
 * Runnable that parses a raw message string with JsonRpcRouter.parseMessage. When the result is a
 * request and a notification handler is set, it passes the request to that handler.
 */
package com.oblalor.android.jsonrpc;

/**
 * 在主线程上把网页发来的请求交给请求处理者
 */
final class SendMessageTask implements Runnable {
    final JsonRpcRouter.GJNativeAPI api;
    final String message;

    SendMessageTask(JsonRpcRouter.GJNativeAPI api, String message) {
        this.api = api;
        this.message = message;
    }

    @Override
    public void run() {
        JsonRpcRouter router = api.router;
        Object parsed = JsonRpcRouter.parseMessage(router, message);
        // Anything that is not a JsonRpcRequest, and any request arriving while no handler is
        // registered, is dropped without a reply.
        if (parsed instanceof JsonRpcRequest && router.getNotificationHandler() != null) {
            router.getNotificationHandler().handleRequest((JsonRpcRequest) parsed);
        }
    }
}
