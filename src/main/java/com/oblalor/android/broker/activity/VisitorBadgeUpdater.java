/*
 * Shows or hides the new-visitor mark on the customer tab when run, and skips silently if the view
 * is absent. Hiding uses INVISIBLE, so the mark keeps its space.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 在界面线程里显示或隐藏客户页签上的新访客标记
 */
final class VisitorBadgeUpdater implements Runnable {
    final TabMainActivity activity;

    final boolean visible;

    VisitorBadgeUpdater(TabMainActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (activity.customerCountView != null) {
            activity.customerCountView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
