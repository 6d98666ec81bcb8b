/*
 * Dialog button listener that only closes the dialog; onClick never uses the stored activity.
 */
package com.oblalor.android.rss.control;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final RssMainActivity activity;

    DismissClickListener(final RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
