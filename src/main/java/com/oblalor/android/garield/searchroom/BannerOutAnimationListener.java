/*
 * When the banner's exit animation ends, it leaves postLayout as the only visible one of animViews
 * and starts the list's incoming animation. The start and repeat callbacks do nothing.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

/**
 * The scanning banner left: the houses slide in.
 */
final class BannerOutAnimationListener implements Animation.AnimationListener {
    final ResponseActivity21 activity;
    final Animation listIn;

    BannerOutAnimationListener(ResponseActivity21 activity, Animation listIn) {
        this.activity = activity;
        this.listIn = listIn;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The list is made visible before its animation starts, so the slide-in runs on a shown
        // view.
        ResponseActivity21.showOnlyView(activity, activity.postLayout, activity.animViews);
        activity.postLayout.startAnimation(listIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
