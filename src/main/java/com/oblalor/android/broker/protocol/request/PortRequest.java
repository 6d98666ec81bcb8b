/*
 * Callers set userId, action (GET_ACTION or SET_ACTION), value and callback. prepare() adds all
 * three as string parameters. value is also sent for get, as 0 unless set.
 */
package com.oblalor.android.broker.protocol.request;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 端口考核提醒开关：action 为 get 时取开关，为 set 时把开关设为 value（1开，0关）。
 * POST 到数据共享地址，接口 BrokerPortCheckRemind。
 */
public class PortRequest extends ApiRequest {
    public static final String GET_ACTION = "get";

    public static final String SET_ACTION = "set";

    public int userId;

    public String action;

    public int value;

    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "BrokerPortCheckRemind";
        addParam("userId", String.valueOf(userId));
        addParam("action", action);
        addParam("value", String.valueOf(value));
        setListener(callback);
        super.prepare();
    }
}
