/*
 * Builds the confirm-deal call. prepare() reads the public fields only when it runs, so they must
 * be set first, and it hands callback to setListener before super.prepare().
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 确认成交：经纪人与用户就一个会话中的房源确认交易成功。
 * POST to the data-share URL, interface SearchHousingRequest, act=confirmAgentUserTransaction.
 */
public class ConfirmDealRequest extends ApiRequest {
    public String userId;
    public String agentId;
    public String talkId;
    public String postId;
    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "SearchHousingRequest";
        addParam("act", "confirmAgentUserTransaction");
        addParam("userId", userId);
        addParam("agentId", agentId);
        // talkId and postId are optional and are left out when null or empty, while userId and
        // agentId are added on every call.
        if (!TextUtils.isEmpty(talkId)) {
            addParam("talkId", talkId);
        }
        if (!TextUtils.isEmpty(postId)) {
            addParam("postId", postId);
        }
        setListener(callback);
        super.prepare();
    }
}
