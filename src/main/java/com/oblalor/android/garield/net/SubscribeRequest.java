/*
 * Builds the parameters of the HouseSubscribe call in prepare, just before the base class prepares
 * it, so all fields must be set before then. With requestType 5, only the type and an optional
 * user name are sent.
 */
package com.oblalor.android.garield.net;

import android.text.TextUtils;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * The subscription interface of the house seeker: type 5 lists the user's subscriptions, the
 * other form subscribes a request for a city, category and district, with the price and the
 * options (户型) its condition asks for.
 */
public class SubscribeRequest extends ApiRequest {
    public int requestType;
    public String userName;
    public int cityId;
    public int category;
    public int districtId;
    public int anonymous;
    public String clientId;
    public SubscribeCondition condition;
    /**
     * Handed to setListener in prepare, as it stands at that moment.
     */
    public HttpCompleteListener callback;

    public SubscribeRequest() {
    }

    /**
     * This constructor fixes requestType at 1. The no-argument form leaves requestType at 0 until
     * it is set.
     */
    public SubscribeRequest(int cityId, int category, int districtId, int anonymous, String clientId) {
        this.requestType = 1;
        this.cityId = cityId;
        this.category = category;
        this.districtId = districtId;
        this.anonymous = anonymous;
        this.clientId = clientId;
    }

    @Override
    protected void prepare() {
        interfaceName = "HouseSubscribe";
        addParam("requestType", String.valueOf(requestType));
        // userName is sent only when it is non-empty, whatever the request type.
        if (!TextUtils.isEmpty(userName)) {
            addParam("userName", userName);
        }
        if (requestType != 5) {
            addParam("cityId", String.valueOf(cityId));
            addParam("categoryId", String.valueOf(category));
            addParam("districtId", String.valueOf(districtId));
            addParam("anonymous", String.valueOf(anonymous));
            addParam("clientId", clientId);
            if (condition != null) {
                addParam("price", String.valueOf(condition.price));
                StringBuilder options = new StringBuilder();
                // Option ids are joined with commas and no trailing comma. For example, {3,7,9}
                // gives "3,7,9", while a null or empty array gives an empty string.
                for (int i = 0; condition.optionIds != null && i < condition.optionIds.length; i++) {
                    options.append(i > 0 ? "," : "").append(condition.optionIds[i]);
                }
                addParam("optionIds", options.toString());
            }
        }
        // The listener and all parameters are in place before super.prepare runs.
        setListener(callback);
        super.prepare();
    }
}
