package com.oblalor.android.jobs.control;

import android.support.v4.view.bl;

/**
 * Selects the tab of the page shown.
 */
final class DetailPageChangeListener implements bl {
    final JobsPostDetailActivity activity;

    DetailPageChangeListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int position) {
        activity.selectTab(position);
    }

    @Override
    public final void a(int position, float offset) {
    }

    @Override
    public final void b(int state) {
    }
}
