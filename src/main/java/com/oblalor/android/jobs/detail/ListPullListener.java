package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.ui.ListRefreshListener;

/**
 * Forwards the list's load-more callback, flag included, to DeliverFragment.onPullRefresh.
 */
final class ListPullListener implements ListRefreshListener {
    final DeliverFragment fragment;

    ListPullListener(DeliverFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onLoadMore(boolean flag) {
        DeliverFragment.onPullRefresh(fragment, flag);
    }
}
