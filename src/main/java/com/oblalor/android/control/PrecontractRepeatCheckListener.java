/*
 * Mirrors the repeat checkbox into repeatRefreshMode, 1 when checked and 0 when unchecked, and
 * logs one pair of analytics events on each change.
 */
package com.oblalor.android.control;

import android.widget.CompoundButton;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Analytics;

final class PrecontractRepeatCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PrecontractRefreshActivity activity;

    PrecontractRepeatCheckListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checking logs the cancelrepeat event and tracker event 794; unchecking logs the
            // repeat event and 795.
            activity.repeatRefreshMode = 1;
            Analytics.onEvent("refresh_bn_cancelrepeat");
            GJApplication.getAnalyticsTracker().trackEvent(794);
        } else {
            activity.repeatRefreshMode = 0;
            Analytics.onEvent("refresh_bn_repeat");
            GJApplication.getAnalyticsTracker().trackEvent(795);
        }
    }
}
