/*
 * Shows the cascade popup below its view with the filter item's default root and 2, preselects the
 * item's current selection, and makes the item the popup's selection listener. The 500 ms window
 * is measured from the popup's last dismissal rather than from the previous click.
 */
package com.oblalor.android.control;

import android.os.SystemClock;
import android.view.View;

final class PostTitleClickListener implements View.OnClickListener {
    final PostTitleListActivity activity;
    final View view;
    final FilterSelectListener item;

    PostTitleClickListener(PostTitleListActivity activity1, View view1, FilterSelectListener item1) {
        activity = activity1;
        view = view1;
        item = item1;
    }

    public final void onClick(View clicked) {
        long now = SystemClock.elapsedRealtime();
        // Ignore clicks on the same anchor within 500 ms of the last one
        if ((view == activity.cascadePopup.getAnchorView()) && (now - activity.cascadePopup.getDismissTime() <= 500L))
            return;
        activity.cascadePopup.setSelectionListener(item);
        activity.cascadePopup.setRootItem(item.getDefaultItem(), 2);
        activity.cascadePopup.selectPath(item.getSelectedItem());
        activity.cascadePopup.showAtAnchor(view);
    }
}
