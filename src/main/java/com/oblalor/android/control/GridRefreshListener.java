/*
 * Applies the same refresh steps to a load-more grid: it reports the new refresh state to the
 * activity, sets the grid's load state to 1 and starts the data loader, which must not be null.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.GridViewLoadMoreable;
import com.oblalor.android.lib.ui.ListRefreshListener;

final class GridRefreshListener implements ListRefreshListener {
    final PostListBaseActivity activity;
    final GridViewLoadMoreable moreable;

    GridRefreshListener(PostListBaseActivity activity1, GridViewLoadMoreable moreable1) {
        activity = activity1;
        moreable = moreable1;
    }

    @Override
    public final void onRefresh(boolean refreshing) {
        activity.onListStateChanged(this.moreable, refreshing);
        this.moreable.setLoadState(1);
        activity.dataLoader.load();
    }
}
