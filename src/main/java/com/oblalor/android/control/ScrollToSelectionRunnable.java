/*
 * Scrolls the list to the item at postSimpleFetcher.index unless that item lies strictly inside
 * the visible range.
 */
package com.oblalor.android.control;

/**
 * 滚动到选择任务
 */
final class ScrollToSelectionRunnable implements Runnable {

    ScrollToSelectionRunnable(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Adding the header count turns the adapter index into a list position. Example: index 5
        // with 2 headers gives 7; with rows 4 to 12 visible, 7 lies within 5 to 11, so there is no
        // scroll. Rows 4 and 12 themselves, which may be cut off, would still scroll.
        int i = activity.postSimpleFetcher.index + activity.listView.getHeaderViewsCount();
        if (i >= activity.listView.getFirstVisiblePosition() + 1
                && i <= activity.listView.getLastVisiblePosition() - 1) {
            return;
        } else {
            activity.listView.setSelection(i);
            return;
        }
    }

    private final PostTitleListActivity activity;
}
