/*
 * Dialog button listener that clears all history through the activity of the
 * CallHistoryClearListener it was given, and shows a success toast only when clearing reports
 * true.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

import com.oblalor.android.broker.R;

final class ClearHistoryListener implements DialogInterface.OnClickListener {
    ClearHistoryListener(CallHistoryClearListener paramCallHistoryClearListener) {
        this.fragment = paramCallHistoryClearListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // When clearAllHistory returns false the toast is skipped, so nothing is shown on failure.
        if (this.fragment.activity.clearAllHistory()) {
            this.fragment.activity.toast(this.fragment.activity.getString(R.string.call_history_clear_success));
        }
    }

    final CallHistoryClearListener fragment;
}
