/*
 * Closes TransactionPillActivity once the success notice is acknowledged through the dialog button
 * this is attached to.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 上传成功的提示确认后关闭本界面
 */
final class ResultAlertListener implements DialogInterface.OnClickListener {
    final TransactionPillActivity activity;

    ResultAlertListener(TransactionPillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
