/*
 * Starts the system dialer with the number filled in as a tel: URI, under request code 2. This is
 * the same code CallCancelListener passes to onActivityResult. ACTION_DIAL only fills in the
 * number; the user still places the call.
 */
package com.oblalor.android.jsonrpc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 确认拨打电话：打开拨号界面，返回后应答网页
 */
final class CallConfirmListener implements DialogInterface.OnClickListener {
    final GJJsonRpcServer server;
    final String number;

    CallConfirmListener(GJJsonRpcServer server, String number) {
        this.server = server;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        server.mHtml5Activity.startActivityForResult(intent, 2);
    }
}
