/*
 * Handler that acts only on SHOW_SHARE_DIALOG messages and shows the dialog with its content; any
 * other message code is ignored.
 */
package com.oblalor.android.jsonrpc;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.ui.ShareContent;
import com.oblalor.android.ui.ShareDialog;

/**
 * 主线程上显示分享框：msg.obj 为 {ShareDialog, ShareContent}
 */
final class RpcHandler extends Handler {
    private final GJJsonRpcServer server;

    RpcHandler(GJJsonRpcServer server) {
        this.server = server;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == GJJsonRpcServer.SHOW_SHARE_DIALOG) {
            // An obj of any other shape throws ClassCastException here.
            Object[] objs = (Object[]) msg.obj;
            ((ShareDialog) objs[0]).show((ShareContent) objs[1]);
        }
    }
}
