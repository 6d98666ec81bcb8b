/*
 * Image callback for a WeChat share. Whether the picture loads or fails, it closes the activity's
 * progress dialog and shares the title with the url appended. Both outcomes run the same step, so
 * the share goes ahead even without the picture.
 */
package com.oblalor.android.jsonrpc;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.weixin.WXShareManager;

/**
 * 微信分享的图片加载完（或失败）后关掉进度框，把标题和链接发到微信
 */
final class WeixinShareCallback implements ImageCallback {
    private final GJJsonRpcServer server;
    private final String title;
    private final String url;
    private final JsonRpcRequest req;

    WeixinShareCallback(GJJsonRpcServer server, String title, String url, JsonRpcRequest req) {
        this.server = server;
        this.title = title;
        this.url = url;
        this.req = req;
    }

    @Override
    public void onLoaded(Bitmap bitmap, ImageLoadTask task) {
        share();
    }

    @Override
    public void onFailed() {
        share();
    }

    private void share() {
        server.mHtml5Activity.dismissProgressDialog();
        // The title goes as title and "title url" as text; true selects the timeline, as the
        // timeline flag does in ShareDialogListener.
        WXShareManager.getInstance(server.mHtml5Activity).shareText(title, title + " " + url, true);
    }
}
