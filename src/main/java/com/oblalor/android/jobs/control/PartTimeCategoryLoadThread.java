/*
 * Background thread whose run calls JobsPartTimeActivity.requestCategories, so the request runs on
 * this thread once it is started.
 */
package com.oblalor.android.jobs.control;

final class PartTimeCategoryLoadThread extends Thread {
    final JobsPartTimeActivity activity;

    PartTimeCategoryLoadThread(final JobsPartTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.requestCategories();
    }
}
