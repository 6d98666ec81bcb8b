package com.oblalor.android.garield.subscribe;

import com.oblalor.android.lib.b.ApiRequest;

/**
 * One page of the houses pushed for a request: interface LanrenSubscribe,
 * act getSubscribeHouseList; the reply is data.LanrenSubscribe.getSubscribeHouseList.
 */
public class SubscribeHouseListParams extends ApiRequest {
    public String pushStatus;
    public String requestId;
    public int page;

    @Override
    protected void prepare() {
        interfaceName = "LanrenSubscribe";
        addParam("act", "getSubscribeHouseList");
        addParam("requestId", requestId);
        addParam("pushStatus", pushStatus);
        addParam("page", String.valueOf(page));
        super.prepare();
    }
}
