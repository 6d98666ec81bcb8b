/*
 * When a MediaPlayer finishes, resets the activity's loadingIcon: a running frame animation in its
 * background is stopped, the background is cleared and the default icon image is set.
 */
package com.oblalor.android.garield.searchroom;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

/**
 * The recorded note finished playing: the playing animation stops.
 */
final class PlayCompleteListener implements MediaPlayer.OnCompletionListener {
    final PublicRequestActivity activity;

    PlayCompleteListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onCompletion(MediaPlayer mp) {
        // The instanceof check lets a null or non-animated background pass without a cast failure.
        if (activity.loadingIcon.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) activity.loadingIcon.getBackground()).stop();
        }
        activity.loadingIcon.setBackgroundDrawable(null);
        activity.loadingIcon.setImageResource(com.oblalor.android.R.drawable.icon_default);
    }
}
