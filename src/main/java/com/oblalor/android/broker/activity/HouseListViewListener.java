/*
 * Loads the next page: it increments pageNo before loading, and HouseListLoadListener rolls that
 * back if the page fails.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.lib.ui.ListRefreshListener;

/**
 * 滚到底或点底部时取下一页
 */
final class HouseListViewListener implements ListRefreshListener {
    final HouseItemListActivity activity;

    HouseListViewListener(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean byScroll) {
        activity.pageNo++;
        activity.loadHouses(false);
    }
}
