/*
 * Passes the pending alert request to handleAlert with code 0. The which index is not checked, so
 * every button of the dialog counts the same.
 */
package com.oblalor.android.jsonrpc;

import android.content.DialogInterface;

/**
 * 提示框点了确定，应答网页
 */
final class AlertOkListener implements DialogInterface.OnClickListener {
    final GJJsonRpcServer server;
    final JsonRpcRequest req;

    AlertOkListener(GJJsonRpcServer server, JsonRpcRequest req) {
        this.server = server;
        this.req = req;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        server.handleAlert(req, 0);
    }
}
