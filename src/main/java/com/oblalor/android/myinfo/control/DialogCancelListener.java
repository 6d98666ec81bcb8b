package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

/**
 * Cancelling the "验证中..." dialog (101): it is dropped so that the next check builds it anew.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PhoneCreditActivity activity;

    DialogCancelListener(PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.removeDialog(101);
    }
}
