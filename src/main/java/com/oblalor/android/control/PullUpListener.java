package com.oblalor.android.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener;

/**
 * Pull up on the detail page: shows the next post, or asks the navigator for more when it holds
 * none yet (PostFetchCallback goes on when they arrive).
 */
final class PullUpListener implements PullRefreshListener {
    final PostDetailActivity activity;

    PullUpListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PostData2 next = activity.postFetcher.nextItem();
        if (next != null) {
            activity.showPost(next, activity.slideInAnimation);
        } else {
            activity.bindNextPost();
            activity.postFetcher.requestMore();
        }
    }
}
