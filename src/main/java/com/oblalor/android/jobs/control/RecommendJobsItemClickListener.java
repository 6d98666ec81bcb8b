/*
 * Turns a tapped row of the recommended list into a job detail launch. It passes on the job's puid
 * together with the category, subcategory and source held by the recommendation screen.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped recommended job by its puid in the job detail screen.
 */
final class RecommendJobsItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendJobsActivity activity;

    RecommendJobsItemClickListener(RecommendJobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list or a non-Bundle element is ignored, which keeps the cast below from failing.
        // The position is assumed to be in range.
        if (activity.recommendJobs == null || !(activity.recommendJobs.get(position) instanceof Bundle)) {
            return;
        }
        Bundle job = (Bundle) activity.recommendJobs.get(position);
        Intent intent = new Intent();
        // The target is given as a class name string, so renaming the detail activity breaks this
        // launch without a compile error.
        intent.setClassName(activity, "com.oblalor.android.jobs.control.JobsPostDetailActivity");
        intent.putExtra("puid", job.getString("puid"));
        intent.putExtra("extra_category_id", activity.categoryId);
        intent.putExtra("extra_subcategory_id", activity.subcategoryId);
        intent.putExtra("extra_from", activity.from);
        activity.startActivity(intent);
    }
}
