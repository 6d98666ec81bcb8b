/*
 * Turns the outcome of a recording upload into the JSON-RPC reply to req. Success writes a result,
 * failure writes error -32000, and progress reports are ignored.
 */
package com.oblalor.android.jsonrpc;

import com.oblalor.im.util.UploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音上传的结果回给网页的 upload 请求：成功时带服务器上的地址(url)，并记下它对应的本地文件
 */
final class AudioUploadCallback implements UploadCallback {
    private final GJJsonRpcServer server;
    private final JsonRpcRequest req;

    AudioUploadCallback(GJJsonRpcServer server, JsonRpcRequest req) {
        this.server = server;
        this.req = req;
    }

    @Override
    public void onSuccess(String remoteUrl) {
        // Maps the remote url to the file path of the server's current recorder, so url_local
        // links the two.
        server.url_local.put(remoteUrl, server.getmRecoud().getFilePath());
        JSONObject object = new JSONObject();
        try {
            object.put("url", remoteUrl);
            // Echoes the request's record_id, or an empty string when it is absent, so the page
            // can match the reply.
            object.put("record_id", req.params.optString("record_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        server.mRpcRouter.getEventHandler().writeResponse(JsonRpcResponses.createResult(req, object));
    }

    @Override
    public void onFailure() {
        server.mRpcRouter.getEventHandler().writeResponse(
                JsonRpcResponses.createError(req, -32000, "上传录音失败", null));
    }

    @Override
    public void onProgress(int progress) {
    }
}
