/*
 * Dispatches each page request by reflection. The request's method name selects a public method of
 * the runtime class that takes one JsonRpcRequest, and that method's JSONObject return value
 * decides the reply. A missing method, an exception thrown inside the handler and any other
 * exception each become an error reply through the router's response writer, whether or not the
 * request has an id.
 */
package com.oblalor.android.jsonrpc;

import android.text.TextUtils;

import com.oblalor.android.common.GJActivity;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按方法名调用子类中同名的 public JSONObject 方法(JsonRpcRequest)。
 * 方法返回null表示稍后自行应答；返回含 is_error 的对象时应答为错误
 */
public class JsonRpcServerBase implements JsonRpcNotificationHandler {

    protected GJActivity mHtml5Activity;

    protected JsonRpcNotificationListener mServerHostActivity;

    protected JsonRpcRouter mRpcRouter;

    public JsonRpcServerBase(GJActivity activity, JsonRpcNotificationListener host, JsonRpcRouter router) {
        mHtml5Activity = activity;
        mServerHostActivity = host;
        mRpcRouter = router;
    }

    @Override
    public void handleRequest(JsonRpcRequest req) {
        JSONObject result;
        try {
            // getMethod finds only public methods, inherited ones included, so a handler that is
            // not public is reported as not found.
            Method method = getClass().getMethod(req.method, JsonRpcRequest.class);
            if (req.params == null) {
                req.params = new JSONObject();
            }
            // A handler that returns something other than a JSONObject fails this cast and is
            // answered with error -32603.
            result = (JSONObject) method.invoke(this, req);
        } catch (NoSuchMethodException e) {
            mRpcRouter.getResponseWriter().writeResponse(
                    JsonRpcResponses.createError(req, -32601, "Method not found", null));
            return;
        } catch (InvocationTargetException e) {
            mRpcRouter.getResponseWriter().writeResponse(
                    JsonRpcResponses.createError(req, -32603, String.valueOf(e.getCause()), null));
            return;
        } catch (Exception e) {
            mRpcRouter.getResponseWriter().writeResponse(
                    JsonRpcResponses.createError(req, -32603, String.valueOf(e), null));
            return;
        }
        // No reply is written when the handler returned null or the request has no id.
        if (result == null || TextUtils.isEmpty(req.id)) {
            return;
        }
        if (result.optBoolean("is_error")) {
            mRpcRouter.getResponseWriter().writeResponse(JsonRpcResponses.createError(req,
                    result.optInt("code"), result.optString("message"), null));
        } else {
            mRpcRouter.getResponseWriter().writeResponse(JsonRpcResponses.createResult(req, result));
        }
    }
}
