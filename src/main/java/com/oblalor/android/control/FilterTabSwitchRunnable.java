package com.oblalor.android.control;

import android.view.View;

/**
 * After the xiaoqu list switched between 全城 and 附近, the float menu's header shows the chosen
 * tab once the layout has been applied.
 */
final class FilterTabSwitchRunnable implements Runnable {
    final HouseXiaoquListActivity activity;
    final int lastMode;
    final View selectedTab;

    FilterTabSwitchRunnable(HouseXiaoquListActivity activity, int lastMode, View selectedTab) {
        this.activity = activity;
        this.lastMode = lastMode;
        this.selectedTab = selectedTab;
    }

    @Override
    public final void run() {
        if (lastMode != activity.filterMode) {
            selectedTab.setSelected(true);
            activity.filterMenuHeader.invalidate();
        }
    }
}
