/*
 * Answers the flip layout's questions for an ActionView: whether a drag may move the items, and
 * which way to advance once a flip finishes.
 */
package com.oblalor.android.action;

import com.oblalor.android.lib.ui.FlipLayoutListener;

import java.util.Vector;

final class FlipListener implements FlipLayoutListener {
    final ActionView actionView;

    FlipListener(ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public final void onFlipStarted() {
    }

    @Override
    public final boolean onMove(int direction) {
        // A null list forbids moving. Zero loaded items still allow it, as do two or more, since
        // only a count of exactly one blocks it.
        boolean isFlipEnabled = false;
        Vector actionItems = actionView.actionItems;
        if (actionItems != null) {
            int size = actionItems.size();
            int enableActionCount = 0;
            for (int i = 0; i < size; i++) {
                ActionItem actionItem = (ActionItem) actionItems.get(i);
                if (actionItem != null && actionItem.loaded) {
                    enableActionCount++;
                }
            }
            // 只有一个已加载的活动项时不允许翻动
            isFlipEnabled = (enableActionCount != 1);
        }
        return isFlipEnabled;
    }

    @Override
    public final void onDown() {
    }

    @Override
    public final void onFlipCompleted(int result) {
        // -1 calls flip(false) and 1 calls flip(true); any other result, such as 0, calls neither.
        switch (result) {
            case -1:
                actionView.flip(false);
                break;
            case 1:
                actionView.flip(true);
                break;
            default:
                break;
        }
    }

}
