/*
 * Background wait that decides whether the ActionView advances after the current item's display
 * time, using firstCondition and firstFlipRunnable.
 */
package com.oblalor.android.action;

// timer for first view
final class FirstTimerThread extends Thread {
    final ActionView actionView;

    FirstTimerThread(ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public final void run() {
        actionView.firstCondition.close();
        try {
            ActionItem actionItem = (ActionItem) actionView.actionItems.get(actionView.currentIndex);
            if (actionItem != null) {
                // A loopTime of zero or less falls back to 3, so the wait is loopTime seconds; for
                // example, 5 gives 5000 ms.
                int loopTime = actionItem.loopTime <= 0 ? 3 : actionItem.loopTime;
                boolean result = actionView.firstCondition.block(loopTime * 1000);
                // A false result from block posts firstFlipRunnable to the view's UI queue, while
                // true removes any pending copy. A null list or an index past its end lands in the
                // catch, and nothing flips.
                if (!result) {
                    actionView.post(actionView.firstFlipRunnable);
                } else {
                    actionView.removeCallbacks(actionView.firstFlipRunnable);
                }
            }
        } catch (Exception e) {
        }
    }
}
