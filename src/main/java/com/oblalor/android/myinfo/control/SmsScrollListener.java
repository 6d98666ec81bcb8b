/*
 * Loading is set before loadSmsList, so the many onScroll calls while that request runs return
 * early; SmsDeleteHandler clears it when a page or an error arrives.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

/**
 * Loads the next page once the last row shows. More pages exist while every loaded page was full.
 */
final class SmsScrollListener implements AbsListView.OnScrollListener {
    final SmsDeleteListActivity activity;

    SmsScrollListener(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.adapter == null || activity.loading || totalItemCount == 0) {
            return;
        }
        // If pageSize were 10, two loaded pages give 20 rows and a third is asked for; a second
        // page of 5 rows leaves 15, which never equals a multiple of the page count, so loading
        // stops.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && activity.adapter.getCount() == activity.pageIndex * SmsDeleteListActivity.pageSize) {
            activity.loading = true;
            activity.loadSmsList();
        }
    }
}
