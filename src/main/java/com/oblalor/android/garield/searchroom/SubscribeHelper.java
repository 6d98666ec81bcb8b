package com.oblalor.android.garield.searchroom;

import android.content.Context;

import com.oblalor.android.garield.searchroom.model.SubscribeRequest;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpService;

/**
 * Switches the daily house push of a request (interface LanrenSubscribe, act subscribe): a
 * request that is pushed is stopped, one that is not is started.
 */
final class SubscribeHelper {

    static void subscribe(Context context, SubscribeRequest request, HttpCompleteListener callback) {
        ApiRequest api = new ApiRequest();
        api.interfaceName = "LanrenSubscribe";
        api.addParam("act", "subscribe");
        api.addParam("requestId", request.requestId);
        api.addParam("pushStatus", request.pushStatus > 0 ? "0" : "1");
        api.setListener(callback);
        HttpService.getInstance().submit(api);
    }
}
