/*
 * Retrying marks the activity as submitting first and then starts the upload again, so the flag is
 * already set when startUpload runs.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 上传失败后选择重试：再次上传
 */
final class ResultConfirmListener implements DialogInterface.OnClickListener {
    final TransactionPillActivity activity;

    ResultConfirmListener(TransactionPillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransactionPillActivity.markSubmitting(activity, true);
        activity.startUpload();
    }
}
