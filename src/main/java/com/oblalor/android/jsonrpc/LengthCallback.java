/*
 * Answers a web page's request for the length of a remote voice clip once it has been downloaded.
 * On success it records the url-to-local-path mapping on the server, prepares the server's shared
 * voice player with the file and replies with its duration. On failure it replies with a JSON-RPC
 * error.
 */
package com.oblalor.android.jsonrpc;

import com.oblalor.android.html5.VoiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络语音下载好后记下本地路径，把时长(秒)回给网页的 getLength 请求
 */
final class LengthCallback implements VoiceHelper.DownloadCallback {
    private final GJJsonRpcServer server;
    private final String url;
    private final JsonRpcRequest req;

    LengthCallback(GJJsonRpcServer server, String url, JsonRpcRequest req) {
        this.server = server;
        this.url = url;
        this.req = req;
    }

    @Override
    public void onDownloaded(String localPath) {
        // Kept in the server's shared url_local map, keyed by the remote url.
        server.url_local.put(url, localPath);
        VoiceHelper voice = server.getmRecoud();
        // The duration is read from the shared player only after prepare has been given the
        // downloaded file.
        voice.prepare(localPath, voice, null, false);
        JSONObject object = new JSONObject();
        try {
            object.put("length", voice.getDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        server.mRpcRouter.getEventHandler().writeResponse(JsonRpcResponses.createResult(req, object));
    }

    @Override
    public void onFailed() {
        // -32000 lies in the JSON-RPC range reserved for implementation-defined server errors.
        server.mRpcRouter.getEventHandler().writeResponse(
                JsonRpcResponses.createError(req, -32000, "获取长度失败", null));
    }
}
