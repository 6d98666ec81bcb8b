/*
 * Dialog button listener that calls submitRequest on the PublicRequestActivity again, whichever
 * button index it is attached to.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

/**
 * "重新发布" sends the request again.
 */
final class RepublishClickListener implements DialogInterface.OnClickListener {
    final PublicRequestActivity activity;

    RepublishClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.submitRequest();
    }
}
