/*
 * Animates the broker count to count only when it differs from displayedCount, so an unchanged
 * count does not replay the animation.
 */
package com.oblalor.android.garield.searchroom;

/**
 * A changed count of answering brokers is shown.
 */
final class UpdateCountRunnable implements Runnable {
    final ResponseActivity21 activity;
    final int count;

    UpdateCountRunnable(ResponseActivity21 activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void run() {
        if (activity.displayedCount != count) {
            ResponseActivity21.animateCount(activity, count);
        }
    }
}
