package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * OK of the refusal dialog: the post can't be refreshed, so the screen closes.
 */
final class ResultOkListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    ResultOkListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
