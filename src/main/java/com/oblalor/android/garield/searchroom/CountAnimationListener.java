/*
 * Records the count an animation was showing once that animation finishes.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

/**
 * The count animation ended: that count is the one shown.
 */
final class CountAnimationListener implements Animation.AnimationListener {
    final ResponseActivity21 activity;
    /**
     * Target value fixed when the listener is created, one listener per animated count.
     */
    final int count;

    CountAnimationListener(ResponseActivity21 activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Set only at the end, so while the animation runs displayedCount still holds the previous
        // value.
        activity.displayedCount = count;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
