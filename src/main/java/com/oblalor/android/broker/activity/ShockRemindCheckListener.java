/*
 * Check listener for the vibration reminder option that stores the box state as 1 or 0 in
 * remindExtra, logs an analytics event and redraws the check boxes.
 */
package com.oblalor.android.broker.activity;

import android.widget.CompoundButton;

import com.oblalor.android.lib.util.Analytics;

final class ShockRemindCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySetActivity activity;

    ShockRemindCheckListener(NotifySetActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean check) {
        // A checked box stores 1 and an unchecked box stores 0.
        if (check) {
            Analytics.logEvent("remind_close_shock");
            activity.settings.remindExtra = 1;
        } else {
            Analytics.logEvent("remind_open_shock");
            activity.settings.remindExtra = 0;
        }
        // The boxes are redrawn from the settings, so the shown state always follows the stored
        // value.
        activity.refreshCheckBoxes();
    }
}
