/*
 * Response handler for MoreFilterActivity's filter-definition request. Once the activity is
 * finishing, completions are ignored. A VersionedFilter that carries a filter list is stored on
 * the activity, after which the panel is shown and bound. Any other outcome shows the try-again
 * view.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

import java.util.HashMap;

final class FilterDataCallback extends HttpResponseHandler {
    final MoreFilterActivity activity;

    FilterDataCallback(MoreFilterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (!activity.isFinishing()) {
            if (entry.extra instanceof VersionedFilter) {
                VersionedFilter filterList = (VersionedFilter) entry.extra;
                if (filterList == null || filterList.filters == null) {
                    MoreFilterActivity.showTryAgainView(activity);
                    return;
                }
                activity.filters = filterList.filters;
                activity.showFilterPanel();
                // A fresh empty map is passed, so no earlier selection is carried into the newly
                // bound panel.
                activity.filterPanel.bindFilters(filterList.filters, new HashMap());
                return;
            }
            MoreFilterActivity.showTryAgainView(activity);
        }
    }
}
