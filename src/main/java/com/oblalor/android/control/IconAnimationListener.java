/*
 * Makes the given view visible when its animation ends; the start and repeat callbacks do nothing.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the animated icon shown once its animation has run.
 */
final class IconAnimationListener implements Animation.AnimationListener {
    final VoiceRecognizeActivity activity;
    final View view;

    IconAnimationListener(VoiceRecognizeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only after the animation finishes, so the view is left visible in its final state.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
