package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Confirm of the load-failure dialog: asks for the refresh options again.
 */
final class ResultConfirmListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    ResultConfirmListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadRefreshOptions();
    }
}
