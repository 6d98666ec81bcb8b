/*
 * Runnable that simulates a tap on the activity's mapTabButton, so that button's own click handler
 * runs as if the user had pressed it.
 */
package com.oblalor.android.control;

/**
 * 自动点击按钮任务
 */
final class ClickTriggerRunnable implements Runnable {

    ClickTriggerRunnable(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mapTabButton.performClick();
    }

    private final PostTitleListActivity activity;
}
