package com.oblalor.android.control;

import com.oblalor.android.lib.ui.OnLoadMoreListener;

/**
 * Every load-more request fetches the next page; the flag is ignored.
 */
final class CollectScrollListener implements OnLoadMoreListener {

    CollectScrollListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(boolean flag) {
        activity.loadNext();
    }

    final CollectActivity activity;
}
