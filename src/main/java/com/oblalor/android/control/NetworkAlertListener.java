/*
 * Closes the dialog, then finishes PostContentActivity, so confirming a network error leaves the
 * post page rather than staying on an empty one.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 网络错误提示的“确定”：没有内容可看，关闭本页。
 */
final class NetworkAlertListener implements DialogInterface.OnClickListener {

    final PostContentActivity activity;

    NetworkAlertListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
