package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Cancel of the load-failure dialog: nothing to buy, so the screen closes.
 */
final class ResultCancelListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    ResultCancelListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
