/*
 * Loads AuditPostFragment's next page when the list is scrolled far enough that its last row is
 * visible.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

final class AuditPostScrollListener implements AbsListView.OnScrollListener {
    final AuditPostFragment fragment;

    AuditPostScrollListener(AuditPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 12 plus 8 visible equals 20 total, so the next page is requested if more
        // exist and no load is running. Setting loading first blocks repeat requests from later
        // scroll events.
        if (firstVisibleItem + visibleItemCount == totalItemCount && this.fragment.adapter.hasMoreItems() && !this.fragment.loading) {
            this.fragment.refreshing = true;
            this.fragment.loading = true;
            this.fragment.loadPosts();
        }
    }
}
