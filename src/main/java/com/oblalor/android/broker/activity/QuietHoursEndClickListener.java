/*
 * Click handler that sets the notification time range to 0 and 24 and then redraws the time
 * buttons.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class QuietHoursEndClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    QuietHoursEndClickListener(NotifySetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View paramAnonymousView) {
        activity.settings.startTime = 0;
        activity.settings.endTime = 24;
        activity.refreshTimeButtons();
    }
}
