/*
 * Calls onActivityResult with request code 2, the code CallConfirmListener uses to start the
 * dialer, and with RESULT_CANCELED and no data, so declining and dialing both reach the same reply
 * path.
 */
package com.oblalor.android.jsonrpc;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 不拨打电话：与拨号界面返回时一样应答网页
 */
final class CallCancelListener implements DialogInterface.OnClickListener {
    final GJJsonRpcServer server;

    CallCancelListener(GJJsonRpcServer server) {
        this.server = server;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        server.onActivityResult(2, Activity.RESULT_CANCELED, null);
    }
}
