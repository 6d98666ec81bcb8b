/*
 * prepare() fixes the interface and act, adds userId and agentId as given, adds phone only when it
 * is non-empty, and then registers callback before super.prepare().
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 成交记录：用户留下的手机号提交为经纪人与用户的交易。
 * POST to the data-share URL, interface SearchHousingRequest, act=insertAgentUserTransaction.
 */
public class TradeRecordRequest extends ApiRequest {
    public String userId;
    public String agentId;
    public String phone;
    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "SearchHousingRequest";
        addParam("act", "insertAgentUserTransaction");
        addParam("userId", userId);
        addParam("agentId", agentId);
        // Example: when phone is null or empty, only act, userId and agentId are sent.
        if (!TextUtils.isEmpty(phone)) {
            addParam("phone", phone);
        }
        setListener(callback);
        super.prepare();
    }
}
