/*
 * Plain fields only. JsonRpcServerBase replaces a null params with an empty object before
 * dispatch.
 */
package com.oblalor.android.jsonrpc;

import org.json.JSONObject;

/**
 * 网页发来的JSON-RPC 2.0请求
 */
public class JsonRpcRequest {
    public String jsonrpc;
    public String method;
    public JSONObject params;
    public String id;
}
