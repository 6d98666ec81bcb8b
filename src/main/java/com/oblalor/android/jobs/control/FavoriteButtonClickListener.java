package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Favorite button of the job detail: hands the click to the base detail page.
 */
final class FavoriteButtonClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    FavoriteButtonClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onFavoriteClick();
    }
}
