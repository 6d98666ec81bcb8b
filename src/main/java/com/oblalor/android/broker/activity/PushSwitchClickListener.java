/*
 * Push switch click handler for the notification settings screen. It toggles receiveImState, logs
 * an analytics event and redraws the notify controls.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class PushSwitchClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    PushSwitchClickListener(NotifySetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Only the value 1 counts as on. Any other value is treated as off, so 1 becomes 0 while 0
        // or 2 becomes 1.
        if (activity.settings.receiveImState == 1) {
            Analytics.logEvent("pushopen_bn_close");
            activity.settings.receiveImState = 0;
        } else {
            Analytics.logEvent("pushclose_bn_open");
            activity.settings.receiveImState = 1;
        }
        activity.refreshNotifyWay();
    }
}
