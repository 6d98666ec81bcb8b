/*
 * When the filter popup is dismissed, stores the elapsed-realtime timestamp in dismissTime and
 * hides anchorView2, undoing what show made visible.
 */
package com.oblalor.android.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FilterPopupWindow owner;

    PopupDismissListener(FilterPopupWindow filterPopupWindow) {
        this.owner = filterPopupWindow;
    }

    @Override
    public final void onDismiss() {
        owner.dismissTime = SystemClock.elapsedRealtime();
        owner.anchorView2.setVisibility(View.GONE);
    }
}
