/*
 * Dialog button listener that hands the click to JobsPostContentActivity.handleBack, which decides
 * what going back does.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class PostContentBackListener implements DialogInterface.OnClickListener {
    final JobsPostContentActivity activity;

    PostContentBackListener(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.handleBack();
    }
}
