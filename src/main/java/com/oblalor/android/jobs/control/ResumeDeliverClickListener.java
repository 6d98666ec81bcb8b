package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Delivery bar of the job detail: starts resume delivery.
 */
final class ResumeDeliverClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    ResumeDeliverClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.requestFavorite();
    }
}
