package com.oblalor.android.control;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;

/**
 * More posts of the list arrived after a pull up past the last one: shows the next post, or
 * ends the pull when there is none.
 */
final class PagerUpdateListener implements ItemLoadListener {
    final PostContentActivity activity;

    PagerUpdateListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(HouseDataResult result) {
        PostData2 post = activity.postPager.nextItem();
        if (post != null) {
            PostRefreshListener.showPost(activity, post);
        } else {
            activity.updateNextFooter();
            activity.pullToRefreshView.onRefreshComplete();
        }
    }
}
