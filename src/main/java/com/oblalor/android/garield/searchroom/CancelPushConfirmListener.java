/*
 * Confirm button of the cancel-push dialog. It passes the activity's subscribeRequest to
 * SubscribeHelper.subscribe with a SubscribeCallback built for this activity.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

/**
 * "取消推送" confirmed: the request stops getting houses pushed.
 */
final class CancelPushConfirmListener implements DialogInterface.OnClickListener {
    final ResponseActivity21 activity;

    CancelPushConfirmListener(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button index and the dialog itself are not consulted; any click reaching
        // this listener triggers the call.
        SubscribeHelper.subscribe(activity, activity.subscribeRequest, new SubscribeCallback(activity, null, true));
    }
}
