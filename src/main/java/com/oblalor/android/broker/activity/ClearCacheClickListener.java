/*
 * Click handler for the notification settings screen. It persists the edited settings object and
 * then closes the screen.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.data.model.NotificationSetting;

final class ClearCacheClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    ClearCacheClickListener(NotifySetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View paramAnonymousView) {
        // Saving happens before finish() so the values the user edited are stored before the
        // screen goes away.
        NotificationSetting.save(activity.settings);
        activity.finish();
    }
}
