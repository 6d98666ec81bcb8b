package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

/**
 * Filter data for the picture waterfall when there was no cached copy: shows the filter bar.
 */
final class WaterFallFilterCallback extends HttpResponseHandler {
    final WaterFallAcitivity activity;

    WaterFallFilterCallback(WaterFallAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        activity.loading = false;
        if (!activity.isFinishing() && entry.extra instanceof VersionedFilter) {
            activity.showResult((VersionedFilter) entry.extra);
        }
    }
}
