package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Job tab: shows page 0; DetailPageChangeListener then selects the tab.
 */
final class JobTabClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    JobTabClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pager.setCurrentItem(0);
    }
}
