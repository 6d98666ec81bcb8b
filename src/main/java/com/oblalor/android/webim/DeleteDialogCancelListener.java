/*
 * Cancel handler attached to the cancelable deleting-progress dialog (id 3) of IMUserListActivity;
 * its body is empty, so cancelling only closes the dialog.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
    final IMUserListActivity activity;

    DeleteDialogCancelListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onCancel(final DialogInterface dialog) {

    }
}
