/*
 * Dismisses the no-response dialog, then has the activity fetch the post again through loadPost.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * 网络无响应对话框的“重试”：重新取帖子详情。
 */
final class RetryListener implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;

    RetryListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.loadPost();
    }
}
