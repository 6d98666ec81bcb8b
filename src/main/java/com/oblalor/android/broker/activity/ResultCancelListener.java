/*
 * Declining the retry calls clearSubmittingState with false and leaves the activity open on its
 * form.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 上传失败后不重试：留在表单上
 */
final class ResultCancelListener implements DialogInterface.OnClickListener {
    final TransactionPillActivity activity;

    ResultCancelListener(TransactionPillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransactionPillActivity.clearSubmittingState(activity, false);
    }
}
