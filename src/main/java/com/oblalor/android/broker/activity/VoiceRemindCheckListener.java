/*
 * Check listener for the sound reminder option that stores the box state as 1 or 0 in remindType,
 * logs an analytics event and redraws the check boxes.
 */
package com.oblalor.android.broker.activity;

import android.widget.CompoundButton;

import com.oblalor.android.lib.util.Analytics;

final class VoiceRemindCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySetActivity activity;

    VoiceRemindCheckListener(NotifySetActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean check) {
        // A checked box stores 1 and an unchecked box stores 0.
        if (check) {
            Analytics.logEvent("remind_close_voice");
            activity.settings.remindType = 1;
        } else {
            Analytics.logEvent("remind_open_voice");
            activity.settings.remindType = 0;
        }
        // The boxes are redrawn from the settings, so the shown state always follows the stored
        // value.
        activity.refreshCheckBoxes();
    }
}
