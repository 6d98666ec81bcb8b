package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Company tab: shows page 1; DetailPageChangeListener then selects the tab.
 */
final class CompanyTabClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    CompanyTabClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pager.setCurrentItem(1);
    }
}
