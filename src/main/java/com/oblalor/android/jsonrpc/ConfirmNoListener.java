/*
 * Passes the pending confirm request to handleConfirm with code 0, while the yes button sends 1
 * and a dismissal without a button sends 2.
 */
package com.oblalor.android.jsonrpc;

import android.content.DialogInterface;

/**
 * 确认框点了取消，应答网页
 */
final class ConfirmNoListener implements DialogInterface.OnClickListener {
    final GJJsonRpcServer server;
    final JsonRpcRequest req;

    ConfirmNoListener(GJJsonRpcServer server, JsonRpcRequest req) {
        this.server = server;
        this.req = req;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        server.handleConfirm(req, 0);
    }
}
