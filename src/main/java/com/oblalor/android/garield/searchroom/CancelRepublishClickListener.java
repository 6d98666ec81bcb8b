/*
 * Dismisses the republish dialog without sending anything again, whichever button index arrives.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

/**
 * The failed request is not sent again.
 */
final class CancelRepublishClickListener implements DialogInterface.OnClickListener {
    final PublicRequestActivity activity;

    CancelRepublishClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
