package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * OK of the success prompt: tells the caller the refresh was bought and closes.
 */
final class PromptOkListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    PromptOkListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
