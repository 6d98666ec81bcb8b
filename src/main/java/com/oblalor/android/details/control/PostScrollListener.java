package com.oblalor.android.details.control;

import com.oblalor.android.lib.ui.pullrefresh.OnPullEventListener;
import com.oblalor.android.lib.ui.pullrefresh.PullState;

/**
 * Keeps the header and footer texts in step with the pull state.
 */
final class PostScrollListener implements OnPullEventListener {
    final PostDetailActivity activity;

    PostScrollListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullState state) {
        activity.setImResult();
        activity.updateFooterPost();
    }
}
