/*
 * When the house list's entry animation ends, it asks the activity to show or hide the waiting
 * tip.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

/**
 * The houses are in: the waiting tip follows.
 */
final class ListInAnimationListener implements Animation.AnimationListener {
    final ResponseActivity21 activity;

    ListInAnimationListener(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag passed is the inverse of hasWaitingAgent, read when the animation ends rather
        // than when it started.
        ResponseActivity21.showWaitingTip(activity, !activity.hasWaitingAgent);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
