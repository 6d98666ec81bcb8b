package com.oblalor.android.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener;

/**
 * Pull down on the detail page: shows the previous post of the navigator, if any.
 */
final class PullDownListener implements PullRefreshListener {
    final PostDetailActivity activity;

    PullDownListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PostData2 previous = activity.postFetcher.previousItem();
        if (previous != null) {
            activity.showPost(previous, activity.slideOutAnimation);
        } else {
            activity.pullRefreshView.onRefreshComplete();
        }
    }
}
