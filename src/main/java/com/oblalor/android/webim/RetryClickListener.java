/*
 * Retry button of the prompt built for dialogs 0 and 1; its only effect is to switch the list
 * screen to its loading layout.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final IMUserListActivity activity;

    RetryClickListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        activity.setLoadingState(true, false);
    }

}
