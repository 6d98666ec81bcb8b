/*
 * Load-more handler for the post list. On refresh it sets the footer to loading, asks listRequest
 * for the next page, counts refreshes in a static counter and logs analytics.
 */
package com.oblalor.android.control;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.ui.ListRefreshListener;

import java.util.Timer;

/**
 * 加载更多事件和统计
 */
final class ListScrollListener implements ListRefreshListener {

    ListScrollListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(boolean flag) {
        // The delayed analytics task is scheduled only while the footer is still 0. The footer is
        // then set to 1, so a refresh that arrives while it is 1 schedules no second task.
        if (activity.listView.getFooterState() == 0) {
            (new Timer()).schedule(new DelayedScrollTask(this, flag), 1000L);
        }
        activity.listView.setFooterState(1);
        activity.listRequest.load();
        // refreshCount is static, so it keeps counting across activity instances. From the fourth
        // refresh on (4 > 3), every call shows the rating prompt.
        PostTitleListActivity.refreshCount++;
        if (PostTitleListActivity.refreshCount > 3) {
            activity.showRatingPrompt();
        }
        ClientApplication.getInstance().trackEvent("03010", 3, -1, -1, "", "", "");
    }

    final PostTitleListActivity activity;
}
