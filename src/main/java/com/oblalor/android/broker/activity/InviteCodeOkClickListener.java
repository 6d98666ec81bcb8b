/*
 * Submits the typed invite code. Blank input only shows a prompt. Otherwise a progress dialog is
 * shown and an InputInviteCode request is queued, carrying the logged-in user's id and the code,
 * with the activity's dataCallback receiving the reply.
 */
package com.oblalor.android.broker.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.login.LoginManager;

/**
 * 提交输入的邀请码，结果交给 dataCallback
 */
final class InviteCodeOkClickListener implements View.OnClickListener {
    final MyInviteCodeActivity activity;

    InviteCodeOkClickListener(MyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input of only spaces counts as blank.
        String code = activity.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            activity.toast("请输入邀请码");
            return;
        }
        activity.showProgressDialog("正在提交...");
        ApiRequest request = new ApiRequest();
        request.interfaceName = "InputInviteCode";
        request.addParam("userId", LoginManager.getUserId());
        request.addParam("inviteCode", code);
        request.setListener(activity.dataCallback);
        NetworkQueue.getInstance().enqueue(request);
    }
}
