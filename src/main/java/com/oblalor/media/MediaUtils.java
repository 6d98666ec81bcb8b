package com.oblalor.media;

import com.oblalor.audio.AudioPlayer;

/**
 * Frees what playing and recording hold when a form closes.
 */
public final class MediaUtils {

    public static void release() {
        AudioPlayer.getInstance().stop();
    }
}
