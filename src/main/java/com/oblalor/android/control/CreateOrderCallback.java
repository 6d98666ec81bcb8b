package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

/**
 * Reply to SelfCreateRefreshOrder ({errorCode, errorMsg, payUrl}): an order with a pay url opens
 * the payment page (its RESULT_OK comes back as request 100); an order paid from the balance shows
 * the success prompt; a network failure offers a retry.
 */
final class CreateOrderCallback extends HttpResponseHandler {
    final BuyRefreshActivity activity;

    CreateOrderCallback(BuyRefreshActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.removeDialog(1);
        JsonResponse response = (JsonResponse) result;
        if (!response.isSuccess()) {
            activity.showPromptDialog("网络异常，是否重试？", true);
        } else if (response.json.optInt("errorCode", -1) != 0) {
            activity.toast(response.json.optString("errorMsg", "购买失败"));
        } else if (!TextUtils.isEmpty(response.json.optString("payUrl"))) {
            Intent intent = new Intent(activity, PayWebActivity.class);
            intent.putExtra("pay_rul_key", response.json.optString("payUrl"));
            activity.startActivityForResult(intent, 100);
        } else {
            activity.showPromptDialog("购买成功", false);
        }
    }
}
