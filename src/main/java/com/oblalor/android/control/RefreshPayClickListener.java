package com.oblalor.android.control;

import android.view.View;

/**
 * Pay button of BuyRefreshActivity: submits the refresh order once the package is loaded.
 */
final class RefreshPayClickListener implements View.OnClickListener {
    final BuyRefreshActivity activity;

    RefreshPayClickListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.refreshInfo != null) {
            BuyRefreshActivity.submitRefreshOrder(activity);
        }
    }
}
