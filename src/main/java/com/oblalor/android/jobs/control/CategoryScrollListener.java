/*
 * Forwards the first visible row index to the fragment's pinned list view on each scroll callback;
 * scroll state changes are ignored.
 */
package com.oblalor.android.jobs.control;

import android.widget.AbsListView;

/**
 * 滚动时把首个可见项位置通知给全部职位列表，更新悬停的字母标题
 */
final class CategoryScrollListener implements AbsListView.OnScrollListener {
    final JobsAllCategoryFragment fragment;

    CategoryScrollListener(JobsAllCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // onScroll fires often while scrolling, so the pinned view may receive the same index
        // several times.
        fragment.pinnedListView.onFirstVisibleItemChanged(firstVisibleItem);
    }
}
