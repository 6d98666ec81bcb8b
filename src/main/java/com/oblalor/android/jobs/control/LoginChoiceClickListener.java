/*
 * Login choice of the resume dialog: dismisses the dialog, records SubmitResume_bn_login through
 * a_2.a when the crashReportingEnabled flag is set, and starts GJLifeLoginActivity.
 */
package com.oblalor.android.jobs.control;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.umeng.a.a_2;

final class LoginChoiceClickListener implements View.OnClickListener {
    final JobsPostContentActivity activity;
    final Dialog dialog;

    LoginChoiceClickListener(final JobsPostContentActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (GJApplication.crashReportingEnabled) {
            a_2.a(activity, "SubmitResume_bn_login");
        }
        // Started with startActivity rather than for a result, so the post page gets no result
        // callback when login finishes.
        Intent intent = new Intent(activity, GJLifeLoginActivity.class);
        activity.startActivity(intent);
    }
}
