package com.oblalor.android.garield.searchroom;

/**
 * Runs the given work later, unless the screen has closed by then.
 */
final class AfterDelayRunnable implements Runnable {
    final ResponseActivity21 activity;
    final Runnable work;

    AfterDelayRunnable(ResponseActivity21 activity, Runnable work) {
        this.activity = activity;
        this.work = work;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            work.run();
        }
    }
}
