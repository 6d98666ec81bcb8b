package com.oblalor.android.garield.searchroom;

import com.oblalor.android.data.datamodel.SearchResult;
import com.oblalor.android.data.loader.DataCallback;

/**
 * The category's search filters arrived: the form takes its district, price and room groups.
 */
final class FilterDataCallback implements DataCallback {
    final PublicRequestActivity activity;

    FilterDataCallback(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        PublicRequestActivity.clearWaitingFilters(activity, false);
        if (result instanceof SearchResult) {
            PublicRequestActivity.onFiltersLoaded(activity, ((SearchResult) result).groups);
        }
        if (!activity.waitingConfig) {
            activity.dismissProgressDialog();
        }
    }
}
