/*
 * Timer task that, when run, logs a "classify_list_shown" analytics event for the xiaoqu list with
 * its show id, whether the page came from cache, and the subcategory name.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.util.Analytics;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * Records that the xiaoqu list's first page was shown, under the page's show id.
 */
final class ListShownTimerTask extends TimerTask {
    final HouseXiaoquListActivity activity;
    final boolean fromCache;
    final String showId;

    ListShownTimerTask(HouseXiaoquListActivity activity, boolean fromCache, String showId) {
        this.activity = activity;
        this.fromCache = fromCache;
        this.showId = showId;
    }

    @Override
    public final void run() {
        HashMap<String, String> labels = new HashMap<String, String>();
        labels.put("showId", showId);
        // Sent as "1" for a cached page and "0" otherwise.
        labels.put("缓存", fromCache ? "1" : "0");
        // Read when the task runs, not when it is created.
        labels.put("小类名称", activity.subcategoryName);
        Analytics.onEvent(activity, "classify_list_shown", labels);
    }
}
