/*
 * Ease-out interpolator for drawer scrolling.
 */
package com.oblalor.android.lib.ui;

import android.view.animation.Interpolator;

/**
 * 抽屉滑动的插值：开始快、结束慢
 */
final class DrawerScrollerListener implements Interpolator {
    final VerticalDrawerLayout layout;

    DrawerScrollerListener(VerticalDrawerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final float getInterpolation(float t) {
        // Computes (t-1)^5 + 1: 0 maps to 0, 1 maps to 1, and 0.5 maps to 0.96875, so most of the
        // motion happens early.
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
