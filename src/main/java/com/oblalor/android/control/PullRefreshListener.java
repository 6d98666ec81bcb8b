/*
 * Pull-to-refresh handler that reloads the list with loadList(false) and then logs an analytics
 * event. Its class name matches the library interface it implements, so that interface is written
 * fully qualified.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;


/**
 * 刷新列表数据
 */
final class PullRefreshListener implements com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener {

    PullRefreshListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.loadList(false);
        GJApplication.getAnalyticsTracker().trackEvent(549);
    }

    private final PostTitleListActivity activity;
}
