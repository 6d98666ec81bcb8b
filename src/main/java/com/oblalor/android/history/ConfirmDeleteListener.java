package com.oblalor.android.history;

import android.content.DialogInterface;

/**
 * Confirm button of a dialog. It passes the keyword fixed at construction to dialNumber, the
 * same path a chosen dialog row takes.
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    ConfirmDeleteListener(CallHistoryFragment callHistoryFragment, String paramString) {
        this.fragment = callHistoryFragment;
        this.keyword = paramString;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        CallHistoryFragment.dialNumber(this.fragment, this.keyword);
    }

    final CallHistoryFragment fragment;
    final String keyword;
}
