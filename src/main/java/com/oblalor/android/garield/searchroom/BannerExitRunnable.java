/*
 * Stops the scan animation before the banner's exit animation starts, so the banner is no longer
 * scanning while it leaves the screen.
 */
package com.oblalor.android.garield.searchroom;

import android.view.animation.Animation;

/**
 * The scanning banner stops and leaves.
 */
final class BannerExitRunnable implements Runnable {
    final ResponseActivity21 activity;
    final Animation bannerOut;

    BannerExitRunnable(ResponseActivity21 activity, Animation bannerOut) {
        this.activity = activity;
        this.bannerOut = bannerOut;
    }

    @Override
    public final void run() {
        activity.stopScanAnimation();
        activity.bannerView.startAnimation(bannerOut);
    }
}
