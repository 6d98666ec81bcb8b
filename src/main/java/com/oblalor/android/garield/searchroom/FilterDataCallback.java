package com.oblalor.android.garield.searchroom;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.loader.DataCallback;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

/**
 * The category's search filters arrived: the form takes its district, price and room groups.
 */
final class FilterDataCallback extends HttpResponseHandler implements DataCallback {
    final PublicRequestActivity activity;

    FilterDataCallback(PublicRequestActivity activity) {
        this.activity = activity;
    }

    /** FilterDataManager puts the saved filter in extra; on the main thread. */
    @Override
    public final void onComplete(HttpRequestEntry entry) {
        onResult(entry.extra);
    }

    @Override
    public final void onResult(Object result) {
        PublicRequestActivity.clearWaitingFilters(activity, false);
        if (result instanceof VersionedFilter) {
            PublicRequestActivity.onFiltersLoaded(activity, ((VersionedFilter) result).filters);
        }
        if (!activity.waitingConfig) {
            activity.dismissProgressDialog();
        }
    }
}
