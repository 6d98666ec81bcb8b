/*
 * prepare() fixes the interface and act, adds userId and agentId as given, adds role only when it
 * is non-empty, and then sets callback as the listener before super.prepare().
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 交易信息：经纪人与用户之间的成交状态与成交记录地址。
 * POST to the data-share URL, interface SearchHousingRequest, act=getUserAgentTransaction.
 */
public class TradeInfoRequest extends ApiRequest {
    public String userId;
    public String agentId;
    public String role;
    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "SearchHousingRequest";
        addParam("act", "getUserAgentTransaction");
        addParam("userId", userId);
        addParam("agentId", agentId);
        // Example: when role is null or empty, only act, userId and agentId are sent.
        if (!TextUtils.isEmpty(role)) {
            addParam("role", role);
        }
        setListener(callback);
        super.prepare();
    }
}
