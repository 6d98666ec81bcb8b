/*
 * Callers set userId and callback. prepare() then turns them into the interface name, the userId
 * parameter and the listener before running the base preparation.
 */
package com.oblalor.android.broker.net.request;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 经纪人俱乐部活动列表。POST 到数据共享地址，接口 GetBrokerClubEvents。
 */
public class ClubEventsRequest extends ApiRequest {
    public String userId;

    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "GetBrokerClubEvents";
        addParam("userId", userId);
        setListener(callback);
        super.prepare();
    }
}
