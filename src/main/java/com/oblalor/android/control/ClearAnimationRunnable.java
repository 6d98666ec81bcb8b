/*
 * Task run after the animation-end delay that stops and then hides the post progress bar layout,
 * reaching the activity through the listener that scheduled it.
 */
package com.oblalor.android.control;

import android.view.View;

final class ClearAnimationRunnable implements Runnable {
    final AnimationEndListener listener;

    ClearAnimationRunnable(AnimationEndListener listener1) {
        listener = listener1;
    }

    @Override
    public final void run() {
        listener.activity.postProgressBarLayout.clearAnimation();
        listener.activity.postProgressBarLayout.setVisibility(View.GONE);
    }
}
