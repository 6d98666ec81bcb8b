/*
 * Dismisses the no-response dialog and calls loadPostContent again, so the page stays open and
 * asks for the current post once more.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 网络无响应对话框的“重试”：重新加载帖子内容。
 */
final class NetworkRetryListener implements DialogInterface.OnClickListener {

    final PostContentActivity activity;

    NetworkRetryListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.loadPostContent();
    }
}
