/*
 * Popup dismiss listener that stamps the activity's lastClickTime with
 * SystemClock.elapsedRealtime() each time the popup closes. That clock is monotonic and does not
 * change with the wall clock.
 */
package com.oblalor.android.control;

import android.os.SystemClock;
import android.widget.PopupWindow;

final class HouseAgentDismissListener implements PopupWindow.OnDismissListener {

    final HouseAgentPostListActivity activity;

    HouseAgentDismissListener(HouseAgentPostListActivity housepostlistgalleryactivity) {
        activity = housepostlistgalleryactivity;
    }

    public void onDismiss() {
        activity.lastClickTime = SystemClock.elapsedRealtime();
    }
}
