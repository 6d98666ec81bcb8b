/*
 * Back on the order-failure prompt closes the prompt and shows the refresh form again.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the order-failure prompt: back to the form.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final BuyRefreshActivity activity;

    DialogKeyListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up half of a press acts, so one press runs this once rather than twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.showRefreshForm();
        }
        // Returning false leaves the key to the dialog's own handling as well.
        return false;
    }
}
