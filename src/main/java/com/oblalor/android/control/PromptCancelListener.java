/*
 * Dismisses the order-failure prompt and brings back the refresh purchase form through
 * showRefreshForm, leaving the order unsent.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Cancel of the order-failure prompt: back to the form.
 */
final class PromptCancelListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    PromptCancelListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showRefreshForm();
    }
}
