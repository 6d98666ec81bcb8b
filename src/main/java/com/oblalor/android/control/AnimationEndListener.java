/*
 * Reacts to the end of a transition animation on the post content screen. It hides both border
 * layouts, reloads the post content and the previous header and next footer, then schedules a task
 * 160 ms later that clears and hides the progress bar layout. setDetailItem swaps in the post that
 * the activity holds.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.data.post.PostData2;

final class AnimationEndListener implements Animation.AnimationListener {
    final PostContentActivity activity;

    AnimationEndListener(PostContentActivity activity1) {
        activity = activity1;
    }

    public final void setDetailItem(PostData2 postData2) {
        activity.postData = postData2;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.topBorderLayout.setVisibility(View.GONE);
        activity.bottomBorderLayout.setVisibility(View.GONE);
        activity.loadPostContent();
        activity.updatePreviousHeader();
        activity.updateNextFooter();
        activity.messageHandler.postDelayed(new ClearAnimationRunnable(this), 160L);
    }
}
