/*
 * Reads the publish-permission reply. parseResponse() runs the base parsing first and then takes
 * errorCode and errorMsg from json. isSuccess() needs both the base success and errorCode 0.
 */
package com.oblalor.android.response;

import com.oblalor.android.lib.b.JsonResponse;

/**
 * 发布权限的应答：{"errorCode":0,"errorMsg":""}，errorCode 为 0 时可以发布
 */
public class PublishResult extends JsonResponse {
    /**
     * Stays -1 when json is null or lacks errorCode, so such a reply never counts as success.
     */
    public int errorCode = -1;

    public String errorMsg;

    @Override
    public void parseResponse() {
        super.parseResponse();
        if (json != null) {
            errorCode = json.optInt("errorCode", -1);
            errorMsg = json.optString("errorMsg", null);
        }
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && errorCode == 0;
    }

    @Override
    public String getErrorMessage() {
        // With no reply at all, the request's own error is reported instead of a server message.
        if (!hasResponse()) {
            return getRequestError();
        }
        return errorMsg != null && errorMsg.length() > 0 ? errorMsg : "暂时不能发布，请稍后重试";
    }
}
