/*
 * Popup dismiss listener for the house list screen. On dismiss it stores elapsedRealtime in the
 * activity's lastClickTime.
 */
package com.oblalor.android.broker.activity;

import android.os.SystemClock;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MyHouseListActivity activity;

    PopupDismissListener(MyHouseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // elapsedRealtime is a monotonic clock, so the stored value is not affected by changes to
        // the wall clock.
        activity.lastClickTime = SystemClock.elapsedRealtime();
    }
}
