/*
 * Waits 800 ms, then runs FooterAnimationRunnable for the same fragment. The Handler is created
 * inside run, so run must execute on a thread with a Looper, and the delayed task runs on that
 * thread.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;

final class FooterDelayRunnable implements Runnable {
    final PostContentFragment fragment;

    FooterDelayRunnable(PostContentFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void run() {
        (new Handler()).postDelayed(new FooterAnimationRunnable(this), 800L);
    }
}
