/*
 * Simulates a tap on the activity's lifeTab view, so that tab's own click listener runs whenever
 * this is executed.
 */
package com.oblalor.android.control;

final class ClickTabRunnable implements Runnable {

    ClickTabRunnable(SubCategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.lifeTab.performClick();
    }

    final SubCategoryListActivity activity;
}
