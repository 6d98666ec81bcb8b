/*
 * A dialog button handler that dismisses the dialog and then finishes
 * MemberCenterPostContentActivity, whichever button index was pressed.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * 网络无响应对话框的“取消”：没有内容可看，关闭本页。
 */
final class CancelListener implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;

    CancelListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
