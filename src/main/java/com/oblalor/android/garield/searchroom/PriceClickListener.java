/*
 * Forwards a click on the price row to PublicRequestActivity.showPriceDialog with the activity and
 * the clicked view.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * The price row offers the price options.
 */
final class PriceClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    PriceClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PublicRequestActivity.showPriceDialog(activity, v);
    }
}
