/*
 * Task run on the UI thread that refreshes the post screen's credit view once detail loading has
 * rebuilt its items.
 */
package com.oblalor.android.control;

final class DetailRefreshTask implements Runnable {
    final DetailLoadCallback callback;

    DetailRefreshTask(DetailLoadCallback callback1) {
        callback = callback1;
    }

    @Override
    public final void run() {
        callback.activity.updateCreditView();
    }
}
