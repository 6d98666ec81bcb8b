/*
 * Handler on the response screen that maps a message's what code to a UI reaction. 0 shows the
 * house list, -2 shows the waiting tip and the no-house tip, and any other value shows failMsg as
 * a toast.
 */
package com.oblalor.android.garield.searchroom;

import android.os.Handler;
import android.os.Message;

/**
 * Result of a house page: 0 shows the houses, -2 (none) and -1 (failure) tell the user.
 */
final class ResponseHandler extends Handler {
    final ResponseActivity21 activity;

    ResponseHandler(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity has started finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            ResponseActivity21.showHouseList(activity);
        } else if (msg.what == -2) {
            ResponseActivity21.showWaitingTip(activity, true);
            activity.showTip(activity.noHouseText, com.oblalor.android.broker.R.color.tip_background);
        } else {
            ResponseActivity21.showToastIfAlive(activity, activity.failMsg);
        }
    }
}
