package com.oblalor.android.jsonrpc;

import android.graphics.Bitmap;
import android.os.Message;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.ui.ShareContent;
import com.oblalor.android.ui.ShareDialog;

/**
 * The share picture arrived: it goes into the share content and the share dialog is shown, as when
 * the picture was already cached. Without a picture the dialog is shown all the same.
 */
final class PostImageCallback implements ImageCallback {
    private final GJJsonRpcServer server;
    private final ShareContent shareContent;
    private final ShareDialog shareDialog;

    PostImageCallback(GJJsonRpcServer server, ShareContent shareContent, ShareDialog shareDialog) {
        this.server = server;
        this.shareContent = shareContent;
        this.shareDialog = shareDialog;
    }

    @Override
    public void onLoaded(Bitmap bitmap, ImageLoadTask task) {
        shareContent.setBitmap(bitmap);
        showDialog();
    }

    @Override
    public void onFailed() {
        showDialog();
    }

    private void showDialog() {
        Message msg = server.mHandler.obtainMessage();
        msg.obj = new Object[]{shareDialog, shareContent};
        msg.what = GJJsonRpcServer.SHOW_SHARE_DIALOG;
        server.mHandler.sendMessage(msg);
    }
}
