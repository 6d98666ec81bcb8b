/*
 * Same wait as FirstTimerThread, but on secondCondition and secondFlipRunnable, so two views can
 * time their flips separately.
 */
package com.oblalor.android.action;

// timer for second view
final class SecondTimerThread extends Thread {
    final ActionView actionView;

    SecondTimerThread(ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public final void run() {
        actionView.secondCondition.close();
        try {
            ActionItem actionItem = (ActionItem) actionView.actionItems.get(actionView.currentIndex);
            if (actionItem != null) {
                // A loopTime of zero or less falls back to 3 seconds; for example, a loopTime of 4
                // blocks for up to 4000 ms.
                int loopTime = actionItem.loopTime <= 0 ? 3 : actionItem.loopTime;
                boolean result = actionView.secondCondition.block(loopTime * 1000);
                // A false result from block posts secondFlipRunnable to the view; true removes any
                // pending copy. Errors such as a null list end the thread silently.
                if (!result) {
                    actionView.post(actionView.secondFlipRunnable);
                } else {
                    actionView.removeCallbacks(actionView.secondFlipRunnable);
                }
            }
        } catch (Exception e) {
        }
    }
}
