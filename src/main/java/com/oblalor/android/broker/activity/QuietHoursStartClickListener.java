/*
 * Click handler that sets the notification time range to 8 and 22 and then redraws the time
 * buttons.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class QuietHoursStartClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    QuietHoursStartClickListener(NotifySetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.settings.startTime = 8;
        activity.settings.endTime = 22;
        activity.refreshTimeButtons();
    }
}
