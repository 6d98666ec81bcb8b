package com.oblalor.android.details.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshListener;

/**
 * A pull past the threshold: down shows the previous post, up the next one. When the navigator
 * holds no next post yet it is asked for more, and NavigatorListener goes on when they arrive.
 */
final class PostRefreshListener implements PullRefreshListener {
    final PostDetailActivity activity;

    PostRefreshListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The header has height only while it is being pulled down.
        if (activity.refreshView.getHeaderLayout().getHeight() > 0) {
            PostData2 previous = activity.postNavigator.previousItem();
            if (previous != null) {
                activity.showPost(previous, activity.slideOutAnimation);
            } else {
                activity.refreshView.onRefreshComplete();
            }
        } else {
            PostData2 next = activity.postNavigator.nextItem();
            if (next != null) {
                activity.showPost(next, activity.slideInAnimation);
            } else {
                activity.updateFooterPost();
                activity.postNavigator.requestMore();
            }
        }
    }
}
