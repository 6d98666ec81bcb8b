/*
 * Refresh steps for the XListView wrapper: it reports the refresh state to the activity, sets the
 * wrapper's load state to 1 and starts the data loader, as the list and grid refresh listeners do.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.ListRefreshListener;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;

final class WrapperRefreshListener implements ListRefreshListener {
    final PostListBaseActivity activity;
    final XListViewWrapper wrapper;

    WrapperRefreshListener(PostListBaseActivity activity1, XListViewWrapper wrapper1) {
        activity = activity1;
        wrapper = wrapper1;
    }

    @Override
    public final void onRefresh(boolean refreshing) {
        activity.onListStateChanged(wrapper, refreshing);
        wrapper.setLoadState(1);
        activity.dataLoader.load();
    }
}
