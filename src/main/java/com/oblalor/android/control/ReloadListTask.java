/*
 * Runnable wrapping activity.loadList(false), so a list reload can be posted and run later.
 */
package com.oblalor.android.control;

/**
 * 重新加载列表任务
 */
final class ReloadListTask implements Runnable {

    ReloadListTask(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadList(false);
    }

    private final PostTitleListActivity activity;
}
