package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

/**
 * Title-bar search box of the nearby full-time screen: opens the local category search with the
 * same source and location; its pick comes back under request code 1.
 */
final class FulltimeSearchClickListener implements View.OnClickListener {
    final FulltimeActivity activity;

    FulltimeSearchClickListener(FulltimeActivity activity) {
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
