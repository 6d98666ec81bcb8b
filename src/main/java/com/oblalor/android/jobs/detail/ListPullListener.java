/*
 * Holds only the DeliverFragment it serves and keeps no paging state of its own; whether a page is
 * loaded is decided entirely in DeliverFragment.loadNextPage.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.ui.ListRefreshListener;

/**
 * Forwards the list's load-more callback, flag included, to DeliverFragment.loadNextPage.
 */
final class ListPullListener implements ListRefreshListener {
    final DeliverFragment fragment;

    ListPullListener(DeliverFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onRefresh(boolean flag) {
        DeliverFragment.loadNextPage(fragment, flag);
    }
}
