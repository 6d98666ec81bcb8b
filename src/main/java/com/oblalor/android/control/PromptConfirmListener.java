/*
 * Retries the failed refresh order by calling the static submitRefreshOrder with the owning
 * BuyRefreshActivity; the dialog is not dismissed here.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Confirm of the order-failure prompt: submits the order again.
 */
final class PromptConfirmListener implements DialogInterface.OnClickListener {
    final BuyRefreshActivity activity;

    PromptConfirmListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BuyRefreshActivity.submitRefreshOrder(activity);
    }
}
