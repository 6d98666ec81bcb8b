/*
 * Loads the next page of posts when the list asks for more, unless the activity's loading flag
 * shows a request is already in flight; PostHandler clears that flag on a matching reply.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.lib.ui.ListRefreshListener;

/**
 * 滚到底或点底部时取下一页（正在取时不重复发）
 */
final class PostListRefreshListener implements ListRefreshListener {
    final ToppingPostActivity activity;

    PostListRefreshListener(ToppingPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean byScroll) {
        if (activity.loading) {
            return;
        }
        activity.pageIndex++;
        ToppingPostActivity.requestPosts(activity, false);
    }
}
