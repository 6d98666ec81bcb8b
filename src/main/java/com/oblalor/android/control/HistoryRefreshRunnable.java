/*
 * Runnable whose only action is to dismiss the activity's search bar popup, so the dismissal can
 * be posted to run later.
 */
package com.oblalor.android.control;

/**
 * 关闭搜索建议任务
 */
final class HistoryRefreshRunnable implements Runnable {

    HistoryRefreshRunnable(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchBar.dismiss();
    }

    private final PostTitleListActivity activity;
}
