/*
 * Dismiss handler for the same deleting-progress dialog (id 3); it keeps the activity reference,
 * but its body takes no further action.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
    final IMUserListActivity activity;

    DeleteDialogDismissListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onDismiss(final DialogInterface dialog) {

    }

}
