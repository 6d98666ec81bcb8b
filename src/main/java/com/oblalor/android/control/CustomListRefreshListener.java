/*
 * When the custom list view asks for a refresh, this reports the list's new state to the activity,
 * sets the footer state to 1 and starts the activity's data loader. dataLoader must be non-null or
 * the call throws.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ListRefreshListener;

final class CustomListRefreshListener implements ListRefreshListener {
    final PostListBaseActivity activity;
    final GJCustomListView listView;

    CustomListRefreshListener(PostListBaseActivity activity1, GJCustomListView listView) {
        this.activity = activity1;
        this.listView = listView;
    }

    @Override
    public final void onRefresh(boolean refreshing) {
        activity.onListStateChanged(listView, refreshing);
        listView.setFooterState(1);
        activity.dataLoader.load();
    }
}
