/*
 * Click handler for the incognito choice in a resume dialog. It closes the dialog, records an
 * event through a_2.a when GJApplication.crashReportingEnabled is set, then calls deliverResume on
 * the activity.
 */
package com.oblalor.android.jobs.control;

import android.app.Dialog;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.umeng.a.a_2;

final class IncognitoClickListener implements View.OnClickListener {
    final JobsPostContentActivity activity;
    final Dialog dialog;

    IncognitoClickListener(final JobsPostContentActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (GJApplication.crashReportingEnabled) {
            a_2.a(activity, "SubmitResume_bn_incognito");
        }
        activity.deliverResume();
    }
}
