/*
 * Dialog button listener that keeps a CallHistoryFragment reference but takes no action of its own
 * when clicked.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(CallHistoryFragment paramCallHistoryFragment) {
        this.fragment = paramCallHistoryFragment;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }

    final CallHistoryFragment fragment;
}
