package com.oblalor.android.control;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;

/**
 * More posts came in for the navigator after a pull up at the last post: the next one is shown,
 * or the pull ends when there is none.
 */
final class PostFetchCallback implements ItemLoadListener {
    final PostDetailActivity activity;

    PostFetchCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(HouseDataResult result) {
        if (activity.isFinishing()) {
            return;
        }
        PostData2 next = activity.postFetcher.nextItem();
        if (next != null) {
            activity.showPost(next, activity.slideInAnimation);
        } else {
            activity.pullRefreshView.onRefreshComplete();
            activity.bindNextPost();
        }
    }
}
