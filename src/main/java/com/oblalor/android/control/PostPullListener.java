package com.oblalor.android.control;

import com.oblalor.android.lib.ui.pullrefresh.OnPullEventListener;
import com.oblalor.android.lib.ui.pullrefresh.PullState;

/** Keeps the footer text in step with the pull state when there is no next post. */
final class PostPullListener implements OnPullEventListener {
    final PostContentActivity activity;

    PostPullListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullEvent(PullState state) {
        if (activity.noNextPost) {
            activity.updateNextFooter();
        }
    }
}
