/*
 * Opens the resume template screen from DeliverFragment when its create-resume view is clicked.
 * When GJApplication.featureEnabled is set, it first passes an event tag to a_2.a. It then logs
 * statistics event 455 and starts TemplateActivity with categoryid -5.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.template.control.TemplateActivity;
import com.umeng.a.a_2;

final class CreateResumeClickListener implements View.OnClickListener {
    final DeliverFragment fragment;

    CreateResumeClickListener(DeliverFragment deliverFragment) {
        this.fragment = deliverFragment;
    }

    @Override
    public final void onClick(View view) {
        if (GJApplication.featureEnabled) {
            a_2.a(this.fragment.wantedJob, "MyInformation_CreateResume");
        }
        ClientApplication.getStatistics().logEvent(455);
        Intent intent = new Intent(this.fragment.wantedJob, TemplateActivity.class);
        intent.putExtra("categoryid", -5);
        // Started through the fragment, not the activity, so the request code 0 result comes back
        // to DeliverFragment.
        this.fragment.startActivityForResult(intent, 0);
    }
}
