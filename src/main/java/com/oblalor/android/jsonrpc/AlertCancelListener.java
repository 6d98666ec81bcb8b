/*
 * Passes the pending alert request to handleAlert with code 1 when the dialog is dismissed without
 * a button, which sets it apart from the OK button's 0.
 */
package com.oblalor.android.jsonrpc;

import android.content.DialogInterface;

/**
 * 提示框被关闭，应答网页
 */
final class AlertCancelListener implements DialogInterface.OnCancelListener {
    final GJJsonRpcServer server;
    final JsonRpcRequest req;

    AlertCancelListener(GJJsonRpcServer server, JsonRpcRequest req) {
        this.server = server;
        this.req = req;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        server.handleAlert(req, 1);
    }
}
