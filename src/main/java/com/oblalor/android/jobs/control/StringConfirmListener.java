/*
 * Dialog button listener that passes the string given at construction to onOptionSelected, the
 * same call ChoiceItemClickListener makes for list taps.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class StringConfirmListener implements DialogInterface.OnClickListener {
    final JobsPostContentActivity activity;
    final String message;

    StringConfirmListener(final JobsPostContentActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.onOptionSelected(message);
    }
}
