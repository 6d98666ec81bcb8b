/*
 * Negative-button handler of the retry prompt built for dialogs 0 and 1; its click body is empty,
 * so the dialog's own dismissal is the only effect.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final IMUserListActivity activity;

    CancelClickListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {

    }

}
