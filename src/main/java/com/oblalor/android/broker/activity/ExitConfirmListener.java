/*
 * Closes the exit prompt first, then finishes the main tab screen.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 确认退出：关闭主界面
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final TabMainActivity activity;

    ExitConfirmListener(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
