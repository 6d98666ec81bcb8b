package com.oblalor.android.control;

import com.oblalor.android.data.post.PostData2;

/**
 * Pull between the posts of the list: down shows the previous post, up the next one. Past the
 * last loaded post, up asks the list for more (PagerUpdateListener gets the reply).
 */
final class PostRefreshListener implements com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener {
    final PostContentActivity activity;

    PostRefreshListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // The header has height only while it is the pulled end.
        boolean pullingDown = activity.pullToRefreshView.getHeaderLayout().getLayoutParams().height > 0;
        PostData2 post = pullingDown ? activity.postPager.previousItem() : activity.postPager.nextItem();
        if (post != null) {
            showPost(activity, post);
        } else if (!pullingDown) {
            activity.postPager.requestMore();
        } else {
            activity.pullToRefreshView.onRefreshComplete();
        }
    }

    static void showPost(PostContentActivity activity, PostData2 post) {
        activity.postData = post;
        activity.commentInfo = null;
        activity.loadPostContent();
        activity.updatePreviousHeader();
        activity.updateNextFooter();
        activity.pullToRefreshView.onRefreshComplete();
    }
}
