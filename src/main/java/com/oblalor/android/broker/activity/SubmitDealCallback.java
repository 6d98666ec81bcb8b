/*
 * Handles the server reply to a deal submission. A reply that arrives once the screen is closing
 * is dropped. Otherwise it hides the progress dialog and reports a network error, success, or the
 * server's errorMsg.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

/**
 * 成交信息提交结果：errorCode 为 0 时提示成功并关闭，否则提示服务端的说明
 */
final class SubmitDealCallback extends HttpResponseHandler {
    final SubmitDealActivity activity;

    SubmitDealCallback(SubmitDealActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        JsonResponse response = (JsonResponse) result;
        if (!response.isSuccess()) {
            activity.toast("网络异常，请稍后重试");
        } else if (response.json.optInt("errorCode", -1) == 0) {
            SubmitDealActivity.markSubmitted(activity, true);
            activity.toast("成交信息已提交");
            activity.finish();
        } else {
            activity.toast(response.json.optString("errorMsg", "提交失败"));
        }
    }
}
