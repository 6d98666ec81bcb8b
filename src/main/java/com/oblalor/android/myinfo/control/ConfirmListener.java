/*
 * A dialog button handler that only dismisses the dialog; the stored activity is not used and the
 * page stays open.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * 网络错误对话框的“确定”：只关闭对话框。
 */
final class ConfirmListener implements DialogInterface.OnClickListener {

    final MemberCenterPostContentActivity activity;

    ConfirmListener(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
