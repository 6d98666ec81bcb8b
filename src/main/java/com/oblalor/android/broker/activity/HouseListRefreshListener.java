/*
 * Pull-to-refresh listener for the house list that sets the list footer to state 1 and then loads
 * through the activity's current request.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.lib.ui.ListRefreshListener;

final class HouseListRefreshListener implements ListRefreshListener {
    final MyHouseListActivity activity;

    HouseListRefreshListener(final MyHouseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(boolean down) {
        activity.listView.setFooterState(1);
        activity.houseListRequest.load();
    }
}
