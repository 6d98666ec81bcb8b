/*
 * When the talk options dialog is cancelled, removes dialog 4 from the activity so the next
 * request builds it again instead of reusing the old one.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class TalkDialogCancelListener implements DialogInterface.OnCancelListener {
    final IMUserListActivity activity;

    TalkDialogCancelListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onCancel(final DialogInterface dialog) {
        activity
                .removeDialog(4);
    }
}
