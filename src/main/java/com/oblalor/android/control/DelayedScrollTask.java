/*
 * TimerTask that ListScrollListener schedules one second after a load-more starts. It only records
 * analytics, and the event it picks depends on the firstPage flag passed from onRefresh.
 */
package com.oblalor.android.control;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.Analytics;

import java.util.TimerTask;

/**
 * 延时统计任务
 */
final class DelayedScrollTask extends TimerTask {

    DelayedScrollTask(ListScrollListener listener, boolean flag) {
        this.listener = listener;
        firstPage = flag;
    }

    @Override
    public final void run() {
        if (firstPage) {
            ClientApplication.getInstance().trackEvent(278);
        } else {
            // Event 20 is sent only for a refresh that is not the first page. The classify event
            // "bn_classify_list_more" is added only for fromType 1 or 4.
            ClientApplication.getInstance().trackEvent(20);
            if (listener.activity.fromType == 1 || listener.activity.fromType == 4) {
                Analytics.trackEvent(listener.activity, "bn_classify_list_more");
            }
        }
    }

    private final ListScrollListener listener;
    private final boolean firstPage;
}
