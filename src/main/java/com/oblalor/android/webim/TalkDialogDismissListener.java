/*
 * Performs the same removal as the cancel listener, but on dismiss, which also covers the dialog
 * closing after an item is picked.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class TalkDialogDismissListener implements DialogInterface.OnDismissListener {
    final IMUserListActivity activity;

    TalkDialogDismissListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onDismiss(final DialogInterface dialog) {
        activity
                .removeDialog(4);
    }
}
