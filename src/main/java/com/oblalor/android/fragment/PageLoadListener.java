package com.oblalor.android.fragment;

import com.oblalor.android.lib.ui.OnLoadMoreListener;

/**
 * Scrolling to the list's end loads the next page of the user's shops.
 */
final class PageLoadListener implements OnLoadMoreListener {
    final ServiceShopManageFragment fragment;

    PageLoadListener(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(boolean byScroll) {
        fragment.loadNextPage(byScroll);
    }
}
