/*
 * Completion listener for a voice playback: it sends the page a playEnd event carrying this play
 * id, then cancels and clears the server's shared progress timer.
 */
package com.oblalor.android.jsonrpc;

import android.media.MediaPlayer;

/**
 * 播放完：告诉网页 playEnd，停掉进度计时
 */
final class PlayCallback implements MediaPlayer.OnCompletionListener {
    private final GJJsonRpcServer server;
    private final WebEventHandler dispatcher;
    private final String playId;

    PlayCallback(GJJsonRpcServer server, WebEventHandler dispatcher, String playId) {
        this.server = server;
        this.dispatcher = dispatcher;
        this.playId = playId;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        dispatcher.dispatchEvent("playEnd", null, 0, 0, playId, null, 0);
        // The timer may already be null; clearing the field after cancelling tells other code that
        // no timer is running.
        if (server.playProgressTimer != null) {
            server.playProgressTimer.getTimer().cancel();
            server.playProgressTimer = null;
        }
    }
}
