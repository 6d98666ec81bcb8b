/*
 * Runs two steps in order on the response screen: clearFirstLoad(activity, false) ends the
 * first-load state, then the broker count is animated to count.
 */
package com.oblalor.android.garield.searchroom;

/**
 * Shows the first count of answering brokers.
 */
final class ShowCountRunnable implements Runnable {
    final ResponseActivity21 activity;
    final int count;

    ShowCountRunnable(ResponseActivity21 activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void run() {
        ResponseActivity21.clearFirstLoad(activity, false);
        ResponseActivity21.animateCount(activity, count);
    }
}
