/*
 * Plays one audio URL at a time through a single shared MediaPlayer. It tells the caller's
 * OnCompletionListener when that clip ends, fails, is toggled off or is replaced by another clip.
 * play, onCompletion and onError follow the same rule: call the stored listener, then clear it and
 * reset playingId to -1.
 */
package com.oblalor.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;

/**
 * 所有播放需要调用到此类
 *
 */
public final class AudioPlayer implements OnCompletionListener, OnErrorListener {

    private MediaPlayer player;
    /**
     * -1 means nothing is playing. play compares the requested id against this value to decide
     * between toggling the current clip off and switching to a new one.
     */
    private int playingId = -1;
    private OnCompletionListener completionListener;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Created eagerly when the class loads, so the MediaPlayer exists before init is ever called.
     */
    private static AudioPlayer instance = new AudioPlayer();

    public static synchronized AudioPlayer getInstance() {
        return instance;
    }

    /**
     * The player reports both errors and completion to this object, so every end of playback goes
     * through the listener bookkeeping below.
     */
    private AudioPlayer() {
        player = new MediaPlayer();
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }

    public final void stop() {
        if (null != player && player.isPlaying()) {
            player.stop();
        }

        // stop clears the listener without calling it, unlike the other paths.
        completionListener = null;
        playingId = -1;
    }

    public final void play(String audioUrl, OnCompletionListener l, int id) {
        // Asking for the id that is already playing acts as a toggle: the current listener is told
        // playback ended, then the player stops.
        if (id == playingId) {
            onCompletion(player);
            stop();
            return;
        }

        // A different clip replaces the current one, and the old listener is notified first so its
        // UI can reset.
        if (completionListener != null) {
            completionListener.onCompletion(player);
        }

        completionListener = l;
        playingId = id;

        try {
            // reset returns the player to idle so setDataSource is allowed after earlier playback.
            // prepare blocks until the source is ready.
            player.reset();
            player.setDataSource(audioUrl);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // On failure the new listener is told at once, so its caller does not wait for a
            // completion that will never arrive.
            if (completionListener != null) {
                completionListener.onCompletion(player);
                completionListener = null;
                playingId = -1;
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (null != completionListener) {
            completionListener.onCompletion(mp);
            completionListener = null;
            playingId = -1;
        }
    }

    /**
     * 播出错误后也要通知外面，把动画关闭
     */
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        if (null != completionListener) {
            completionListener.onCompletion(mediaPlayer);
            completionListener = null;
            playingId = -1;
        }
        // Returning false makes MediaPlayer call onCompletion as well. The listener is already
        // cleared here, so it is not notified twice.
        return false;
    }

    public final int getPlayingId() {
        return playingId;
    }
}
