/*
 * Makes postLayout the only visible view among activity.animViews through showOnlyView, then hides
 * the waiting tip with showWaitingTip(activity, false).
 */
package com.oblalor.android.garield.searchroom;

/**
 * Shows the houses without the banner animation.
 */
final class ShowListRunnable implements Runnable {
    final ResponseActivity21 activity;

    ShowListRunnable(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ResponseActivity21.showOnlyView(activity, activity.postLayout, activity.animViews);
        ResponseActivity21.showWaitingTip(activity, false);
    }
}
