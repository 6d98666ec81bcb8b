/*
 * Runs whatever the activity's pendingRunnable field holds at the moment this runnable executes,
 * not when it was built.
 */
package com.oblalor.android.control;

/**
 * 执行搜索任务
 */
final class RetryRunnable implements Runnable {

    RetryRunnable(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pendingRunnable.run();
    }

    private final PostTitleListActivity activity;
}
