/*
 * TimerTask that records analytics events for a category post list when it fires: one event id for
 * a refresh and another for loading more, plus a labeled event carrying the subcategory name when
 * the activity's list mode is 1.
 */
package com.oblalor.android.control;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Analytics;

import java.util.TimerTask;

final class ClassifyRefreshTask extends TimerTask {

    ClassifyRefreshTask(CategoryPostListActivity activity, boolean z) {
        this.activity = activity;
        this.refresh = z;
    }

    @Override
    public void run() {
        if (this.refresh) {
            ClientApplication.getAnalyticsTracker().trackEvent(278);
        } else {
            ClientApplication.getAnalyticsTracker().trackEvent(20);
            // Only list source 1 also sends the named more-list event.
            if (activity.listSource == 1) {
                Analytics.onEvent(activity, "bn_classify_list_more");
            }
        }
        if (activity.listMode == 1) {
            GJApplication.getAnalyticsTracker().trackLabeledEvent(807, activity.subcategoryName);
            Analytics.onEvent(activity, "Operation_Unused_Pageview");
        }
    }

    final CategoryPostListActivity activity;
    final boolean refresh;
}
