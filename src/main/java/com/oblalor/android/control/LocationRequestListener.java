package com.oblalor.android.control;

import com.oblalor.android.CacheStore;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationService;

/**
 * The xiaoqu list's position: a fix is kept for the list, set as the 附近 range and the list
 * reloads; without one the page shows the no-position state (23).
 */
final class LocationRequestListener implements LocationService.Callback {
    final HouseXiaoquListActivity activity;

    LocationRequestListener(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocated(LocationInfo location) {
        CacheStore.putObject("KEY_POST_LIST_LOCATION", location);
        activity.setPageState(0);
        activity.saveLatLngFilter(location);
        activity.buildFilterOptions();
        activity.loadPosts(true);
    }

    @Override
    public final void onFailed() {
        activity.setPageState(23);
    }
}
