package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

/**
 * The xiaoqu list's float filter menu stays hidden after it slid out and shown after it slid in.
 */
final class FloatMenuAnimationListener implements Animation.AnimationListener {
    final HouseXiaoquListActivity activity;

    FloatMenuAnimationListener(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.filterMenuView.setVisibility(animation == activity.slideOutAnimation ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        activity.filterMenuView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
