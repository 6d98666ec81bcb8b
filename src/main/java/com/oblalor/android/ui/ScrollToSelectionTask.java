/*
 * Scrolls a column so that its selected row comes into view once layout has run.
 */
package com.oblalor.android.ui;

import android.widget.ListView;

final class ScrollToSelectionTask implements Runnable {
    final CascadePopupWindow owner;
    final ListView listView;
    final FilterListAdapter adapter;
    final int position;

    ScrollToSelectionTask(CascadePopupWindow owner, ListView listView, FilterListAdapter adapter, int position) {
        this.owner = owner;
        this.listView = listView;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        int visibleItemCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        // With rows 0 to 5 visible (a count of 5), selected row 8 and position 1 scroll to 8 - 5 +
        // 1 + 1 = 5. A selected row below 5 scrolls to the top.
        listView.setSelection(adapter.getSelectedPosition() >= visibleItemCount ? adapter.getSelectedPosition() - visibleItemCount + position + 1 : 0);
    }
}
