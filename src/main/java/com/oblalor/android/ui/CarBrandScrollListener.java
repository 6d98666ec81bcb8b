/*
 * Forwards the first visible position of every scroll callback to the pinned list view held by
 * CarBrandListView. Scroll-state changes are ignored.
 */
package com.oblalor.android.ui;

import android.widget.AbsListView;

/**
 * 滚动时把首个可见项位置通知给列表
 */

final class CarBrandScrollListener implements AbsListView.OnScrollListener {
    final CarBrandListView carBrandListView;

    CarBrandScrollListener(CarBrandListView carBrandListView) {
        this.carBrandListView = carBrandListView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Runs on each scroll callback, not only when scrolling stops, so the pinned view follows
        // the list continuously.
        this.carBrandListView.pinnedListView.onFirstVisibleItemChanged(firstVisibleItem);
    }

}
