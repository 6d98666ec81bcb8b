/*
 * removeDialog, unlike a plain dismiss, drops the dialog the Activity manages for
 * DIALOG_LOAD_PROGRESS; it runs on every dismissal, including one caused by cancelling.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * The post-loading dialog is built again the next time.
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final IMChatRoomActivity activity;

    ProgressDismissListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.removeDialog(IMChatRoomActivity.DIALOG_LOAD_PROGRESS);
    }
}
