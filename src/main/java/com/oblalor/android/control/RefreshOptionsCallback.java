/*
 * Handles the refresh-options reply for BuyRefreshActivity. A transport failure offers a retry
 * dialog, and a refusal or missing data shows the server's text. A good reply fills a PayPackage,
 * stores it as refreshInfo, writes the price and balance lines and then shows the form. The pay
 * button checks refreshInfo, so it stays null until this succeeds.
 */
package com.oblalor.android.control;

import android.text.Html;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

import org.json.JSONObject;

/**
 * Reply to SelfRefreshOptions ({errorCode, errorMsg, data{price, count, unitPrice, balance}}):
 * fills the refresh package and shows the form. A network failure offers a retry; a refusal
 * shows the server's message and closes the screen.
 */
final class RefreshOptionsCallback extends HttpResponseHandler {
    final BuyRefreshActivity activity;

    RefreshOptionsCallback(BuyRefreshActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult result) {
        // A reply that arrives after the screen began closing is dropped, so no dialog or view is
        // touched.
        if (activity.isFinishing()) {
            return;
        }
        JsonResponse response = (JsonResponse) result;
        if (!response.isSuccess()) {
            activity.showResultDialog("网络异常，是否重试？", true);
            return;
        }
        JSONObject data = response.json.optJSONObject("data");
        // optInt defaults to -1, so a reply without errorCode counts as a refusal, as does one
        // without a data object; errorMsg falls back to a fixed text.
        if (response.json.optInt("errorCode", -1) != 0 || data == null) {
            activity.showResultDialog(response.json.optString("errorMsg", "暂时不能购买刷新"), false);
            return;
        }
        PayPackage info = new PayPackage();
        info.price = data.optString("price");
        info.quantity = data.optInt("count");
        info.unitPrice = data.optString("unitPrice");
        activity.refreshInfo = info;
        // The price sits in an orange font tag; for example, price "5" and count 10 read 5元/10次.
        activity.priceText.setText(BuyRefreshActivity.highlightPriceUnit("<font color='#FF5500'>" + info.price
                + "</font>元/" + info.quantity + "次"));
        activity.balanceText.setText(Html.fromHtml("账户余额：<font color='#FF5500'>" + data.optString("balance")
                + "</font>元"));
        activity.showRefreshForm();
    }
}
