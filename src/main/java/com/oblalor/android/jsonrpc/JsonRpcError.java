/*
 * Plain holder read by JsonRpcResponse.toJsonString, which writes data only when it is non-null.
 */
package com.oblalor.android.jsonrpc;

import org.json.JSONObject;

/**
 * JSON-RPC 2.0错误对象
 */
public class JsonRpcError {
    public int code;
    public String message;
    public JSONObject data;
}
