/*
 * On a pull-to-refresh, records analytics event 549 and then asks the list activity to reload its
 * data, passing false.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener;

final class PostListPullListener implements PullRefreshListener {
    final PostListBaseActivity activity;

    PostListPullListener(PostListBaseActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onRefresh() {
        GJApplication.getAnalyticsTracker().trackEvent(549);
        activity.reloadData(false);
    }
}
