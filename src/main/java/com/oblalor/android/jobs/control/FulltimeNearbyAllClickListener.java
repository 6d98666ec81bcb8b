package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;

/**
 * "附近全部": all full-time posts near the location the screen was opened with.
 */
final class FulltimeNearbyAllClickListener implements View.OnClickListener {
    final FulltimeActivity activity;

    FulltimeNearbyAllClickListener(FulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        // a nearby list (extra_from 3): the jobs within 3 km of extra_latlng
        intent.putExtra("extra_from", 3);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_latlng", activity.latLng);
        activity.startActivity(intent);
    }
}
