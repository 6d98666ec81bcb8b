package com.oblalor.android.control;

import android.view.animation.Animation;

/**
 * End of the slide that brings the previous or next post into view: the pull view goes back to
 * rest and the pull labels are set for the post now shown.
 */
final class SlideAnimationListener implements Animation.AnimationListener {
    final PostDetailActivity activity;

    SlideAnimationListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.pullRefreshView.onRefreshComplete();
        activity.setImResult();
        activity.bindNextPost();
    }
}
