package com.oblalor.android.garield.searchroom;

import android.view.ViewTreeObserver;

/**
 * After the houses are laid out once, a reset list starts at its top.
 */
final class HouseListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ResponseActivity21 activity;
    final boolean reset;

    HouseListLayoutListener(ResponseActivity21 activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        activity.houseListContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (reset) {
            activity.postLayout.scrollTo(0, 0);
        }
    }
}
