/*
 * Handles the back key on the retry dialog.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 重试对话框上按返回键：关掉对话框，留在表单上
 */
final class ResultKeyListener implements DialogInterface.OnKeyListener {
    final TransactionPillActivity activity;

    ResultKeyListener(TransactionPillActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on key release; the ACTION_DOWN event returns false and goes to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            TransactionPillActivity.clearSubmittingFlag(activity, false);
            dialog.dismiss();
            // Returning true consumes the release, so the dialog's default back handling does not
            // run as well.
            return true;
        }
        return false;
    }
}
