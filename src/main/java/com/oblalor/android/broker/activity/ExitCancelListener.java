/*
 * Handles the cancel button of the exit prompt: the dialog closes and the main screen keeps
 * running.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 取消退出：只关闭对话框
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
    final TabMainActivity activity;

    ExitCancelListener(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
