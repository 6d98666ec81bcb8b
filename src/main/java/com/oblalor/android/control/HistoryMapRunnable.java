/*
 * Deferred call that passes a stored map to the activity's restoreSelectedItems. Only the map
 * reference is kept, so changes made to that map before the runnable runs are seen.
 */
package com.oblalor.android.control;

import java.util.HashMap;

/**
 * 历史任务
 */
final class HistoryMapRunnable implements Runnable {

    HistoryMapRunnable(PostTitleListActivity activity, HashMap hashmap) {
        this.activity = activity;
        map = hashmap;
    }

    @Override
    public final void run() {
        activity.restoreSelectedItems(map);
    }

    private final PostTitleListActivity activity;
    private final HashMap map;
}
