/*
 * Runs the same create-resume flow as CreateResumeClickListener, but for ResumeListFragment's
 * header. It passes the tag to a_2.a when featureEnabled is set, logs statistics event 455 and
 * opens TemplateActivity with categoryid -5.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.template.control.TemplateActivity;
import com.umeng.a.a_2;

final class FragmentCreateResumeListener implements View.OnClickListener {
    final ResumeListFragment fragment;

    FragmentCreateResumeListener(ResumeListFragment resumeListFragment) {
        this.fragment = resumeListFragment;
    }

    @Override
    public final void onClick(View view) {
        if (GJApplication.featureEnabled) {
            a_2.a(this.fragment.activity, "MyInformation_CreateResume");
        }
        ClientApplication.getStatistics().logEvent(455);
        Intent intent = new Intent(this.fragment.activity, TemplateActivity.class);
        intent.putExtra("categoryid", -5);
        // Launched through the fragment, so the request code 0 result is routed to this fragment
        // rather than to MyWantedJob.
        this.fragment.startActivityForResult(intent, 0);
    }
}
