/*
 * Positive button of the publish confirmation: it hands the activity to
 * PublicRequestActivity.publishRequest.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

/**
 * "确认发布" publishes the request.
 */
final class ConfirmPublishClickListener implements DialogInterface.OnClickListener {
    final PublicRequestActivity activity;

    ConfirmPublishClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs for any button index passed in; the dialog is not dismissed here.
        PublicRequestActivity.publishRequest(activity);
    }
}
