package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

/**
 * The xiaoqu list's filters, loaded when none were cached, are applied when they come; any other
 * reply leaves the list without filters.
 */
final class XiaoquFilterCallback extends HttpResponseHandler {
    final HouseXiaoquListActivity activity;

    XiaoquFilterCallback(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        activity.requestPending = false;
        if (!activity.isFinishing() && entry.extra instanceof VersionedFilter) {
            activity.applyFilterData((VersionedFilter) entry.extra);
        }
    }
}
