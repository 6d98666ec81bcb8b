/*
 * Handles the reply to a transaction upload and ignores it once the screen is closing. Otherwise
 * it hides the progress dialog, clears the submitting flag and shows a result dialog. A network
 * failure or a non-zero errorCode offers a retry; errorCode 0 shows the result view and a dialog
 * without retry.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

/**
 * 成交案例上传结果：errorCode 为 0 时显示结果并提示成功，否则提示服务端的说明并问是否重试
 */
final class UploadCallback extends HttpResponseHandler {
    final TransactionPillActivity activity;

    UploadCallback(TransactionPillActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        // The flag is cleared on every outcome, before any dialog appears.
        TransactionPillActivity.clearSubmitting(activity, false);
        JsonResponse response = (JsonResponse) result;
        if (!response.isSuccess()) {
            TransactionPillActivity.showUploadResultDialog(activity, "网络异常，是否重新上传？", true);
        } else if (response.json.optInt("errorCode", -1) == 0) {
            if (activity.resultView != null) {
                activity.resultView.setVisibility(View.VISIBLE);
            }
            TransactionPillActivity.showUploadResultDialog(activity, "成交信息已上传", false);
        } else {
            TransactionPillActivity.showUploadResultDialog(activity, response.json.optString("errorMsg", "上传失败") + "，是否重新上传？", true);
        }
    }
}
