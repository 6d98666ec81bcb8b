/*
 * Closes BuyRefreshActivity when back is released on the load-failure dialog.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the load-failure dialog closes the screen.
 */
final class ResultKeyListener implements DialogInterface.OnKeyListener {
    final BuyRefreshActivity activity;

    ResultKeyListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP acts, so one back press closes the screen once rather than on both down
        // and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
        }
        // Returning false leaves every key unconsumed for the dialog's own handling.
        return false;
    }
}
