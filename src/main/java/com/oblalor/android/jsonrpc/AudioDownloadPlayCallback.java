/*
 * Stores the downloaded file in the server's url_local map under its url. Then, on the activity's
 * UI thread, it prepares the server's VoiceHelper with that file and a PlayCallback for the same
 * url, and starts a new playProgress timer.
 */
package com.oblalor.android.jsonrpc;

import com.oblalor.android.html5.VoiceHelper;

/**
 * 网络语音下载好后记下本地路径并在主线程上播放，同时开始播放进度计时
 */
final class AudioDownloadPlayCallback implements VoiceHelper.DownloadCallback {
    private final GJJsonRpcServer server;
    private final String url;
    private final WebEventHandler dispatcher;

    AudioDownloadPlayCallback(GJJsonRpcServer server, String url, WebEventHandler dispatcher) {
        this.server = server;
        this.url = url;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onDownloaded(final String localPath) {
        server.url_local.put(url, localPath);
        server.mHtml5Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceHelper voice = server.getmRecoud();
                voice.prepare(localPath, voice, new PlayCallback(server, dispatcher, url), true);
                // Replaces whatever timer playProgressTimer held before. It uses the duration read
                // from the voice right after prepare.
                server.playProgressTimer = new VoiceHelper(dispatcher, "playProgress", null, 0,
                        voice.getDuration(), url, null, 0);
            }
        });
    }

    @Override
    public void onFailed() {
        server.mHtml5Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                server.mHtml5Activity.toast("没有语音地址了");
            }
        });
    }
}
