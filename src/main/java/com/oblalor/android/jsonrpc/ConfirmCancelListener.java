/*
 * Passes the pending confirm request to handleConfirm with code 2 when the dialog is dismissed
 * without a button; yes sends 1 and no sends 0.
 */
package com.oblalor.android.jsonrpc;

import android.content.DialogInterface;

/**
 * 确认框被关闭，应答网页
 */
final class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    final GJJsonRpcServer server;
    final JsonRpcRequest req;

    ConfirmCancelListener(GJJsonRpcServer server, JsonRpcRequest req) {
        this.server = server;
        this.req = req;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        server.handleConfirm(req, 2);
    }
}
