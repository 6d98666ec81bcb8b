/*
 * Same ending as the network alert's OK: the dialog is dismissed and then PostContentActivity
 * finishes, so cancelling leaves the post page.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 网络无响应对话框的“取消”：没有内容可看，关闭本页。
 */
final class NetworkCancelListener implements DialogInterface.OnClickListener {

    final PostContentActivity activity;

    NetworkCancelListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
