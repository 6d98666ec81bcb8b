/*
 * Posted task that asks the ActionView's contentView to refresh, and does nothing while
 * contentView is null.
 */
package com.oblalor.android.action;

// 运行RefreshRunnable，更新数据
final class RefreshRunnable implements Runnable {
    final ActionView actionView;

    RefreshRunnable(ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public final void run() {
        if (actionView.contentView != null) {
            actionView.contentView.refresh();
        }
    }
}
