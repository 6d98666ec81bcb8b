/*
 * Once the tip's slide-in animation ends, schedules tipContainer to be hidden after duration
 * milliseconds; start and repeat need no action.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.view.animation.Animation;

/**
 * The tip bar slid in: it hides itself after the given time.
 */
final class TipAnimationListener implements Animation.AnimationListener {
    final ResponseActivity21 activity;
    final long duration;

    TipAnimationListener(ResponseActivity21 activity, long duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The hide is posted on the tip view itself, so it runs on the UI thread; a later tip does
        // not cancel a hide that is already pending.
        activity.tipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.tipContainer.setVisibility(View.GONE);
            }
        }, duration);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
