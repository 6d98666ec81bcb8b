/*
 * Finishes the transaction screen once the user confirms discarding the transaction record that
 * was not uploaded.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 确认放弃上传成交记录：关闭本界面
 */
final class BackDiscardListener implements DialogInterface.OnClickListener {
    final TransactionPillActivity activity;

    BackDiscardListener(TransactionPillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
