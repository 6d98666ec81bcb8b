package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.ui.ExpandListener;

/**
 * Expand of the shop introduction: counts the expand (the view shows the full text itself).
 */
final class FoldListener implements ExpandListener {
    final BaseShopActivity activity;

    FoldListener(BaseShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onExpand() {
        GJApplication.getTracker().trackEvent(2030);
    }
}
