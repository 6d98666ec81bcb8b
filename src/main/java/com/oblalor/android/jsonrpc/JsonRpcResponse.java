/*
 * Serializes one reply to the page as JSON-RPC 2.0 text.
 */
package com.oblalor.android.jsonrpc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC 2.0应答
 */
public class JsonRpcResponse {
    public String jsonrpc;
    public JSONObject result;
    public JsonRpcError error;
    public String id;

    /**
     * 有error时只写error，否则写result
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            // A null version is written as 2.0, so a response built by hand still carries it.
            object.put("jsonrpc", jsonrpc == null ? "2.0" : jsonrpc);
            if (error != null) {
                JSONObject err = new JSONObject();
                err.put("code", error.code);
                err.put("message", error.message);
                if (error.data != null) {
                    err.put("data", error.data);
                }
                object.put("error", err);
            } else {
                // A null result is written as JSON null, so the result key is still present and
                // error is absent.
                object.put("result", result == null ? JSONObject.NULL : result);
            }
            // A null id leaves the key out, because JSONObject.put with a null value removes it.
            object.put("id", id);
        } catch (JSONException e) {
        }
        return object.toString();
    }
}
