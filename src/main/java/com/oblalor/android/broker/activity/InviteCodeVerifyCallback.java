/*
 * Handles the reply to the invite-code submission for MyInviteCodeActivity after closing its
 * progress dialog.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

/**
 * 邀请码提交的结果：errorCode 为 0 时收起输入面板，否则提示服务端的说明
 */
final class InviteCodeVerifyCallback extends HttpResponseHandler {
    final MyInviteCodeActivity activity;

    InviteCodeVerifyCallback(MyInviteCodeActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult response) {
        // Nothing is done while the activity is finishing, so no dialog or view is touched.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        JsonResponse result = (JsonResponse) response;
        if (!result.isSuccess()) {
            activity.toast("网络异常，请稍后重试");
        } else if (result.json.optInt("errorCode", -1) == 0) {
            activity.inviteInfo.broker.canInputInviteCode = false;
            activity.inputAreaView.setVisibility(View.GONE);
            activity.toast("邀请码已提交");
        } else {
            // Shows the server's errorMsg, or a default text if it is absent.
            activity.toast(result.json.optString("errorMsg", "邀请码无效"));
        }
    }
}
