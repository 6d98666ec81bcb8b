package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

/**
 * Search box above the categories: opens the local category search with the
 * same source and location; its pick comes back under request code 1.
 */
final class FulltimeSearchBoxClickListener implements View.OnClickListener {
    final FulltimeActivity activity;

    FulltimeSearchBoxClickListener(FulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.oblalor.android.control.LocalSearchActivity");
        intent.putExtra("extra_from", activity.from);
        intent.putExtra("extra_latlng", activity.latLng);
        activity.startActivityForResult(intent, 1);
    }
}
