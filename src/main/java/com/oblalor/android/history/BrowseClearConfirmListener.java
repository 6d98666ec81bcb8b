/*
 * Confirms the browse-history clear dialog: the browse fragment deletes its stored records and the
 * activity's clear button is hidden, since nothing remains to clear.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

final class BrowseClearConfirmListener implements DialogInterface.OnClickListener {

    final HistoryActivity activity;

    BrowseClearConfirmListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.browseFragment.clearRecords();
        activity.clearButton.setVisibility(View.GONE);
    }
}
