/*
 * Negative button of the publish confirmation: it only dismisses the dialog, so the request is not
 * sent, whichever button index arrives.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

/**
 * The request stays unpublished.
 */
final class CancelPublishClickListener implements DialogInterface.OnClickListener {
    final PublicRequestActivity activity;

    CancelPublishClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
