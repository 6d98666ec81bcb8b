/*
 * Handles the server's answer to a deal submission for IMChatRoomActivity. On success it updates
 * the house info and the right title button, and either outcome shows a toast.
 */
package com.oblalor.im.activity;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.api.ConfirmDealResult;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * Reply to a submitted deal. On success the button turns into "成交记录" and a later tap opens
 * the record the server returned.
 */
final class ConfirmDealCallback extends HttpResponseHandler {
    final IMChatRoomActivity activity;

    ConfirmDealCallback(IMChatRoomActivity activity, Class clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult res) {
        // The cast assumes the response was parsed into a ConfirmDealResult.
        ConfirmDealResult result = (ConfirmDealResult) res;
        if (result.isSuccess()) {
            // status 1 and the record URL are stored only when houseInfo exists and the URL is
            // non-empty; the button is shown either way.
            if (this.activity.houseInfo != null && !TextUtils.isEmpty(result.recordUrl)) {
                this.activity.houseInfo.status = 1;
                this.activity.houseInfo.url = result.recordUrl;
            }
            this.activity.rightTextButton.setText("成交记录");
            this.activity.rightTextButton.setVisibility(View.VISIBLE);
            this.activity.toast("成交记录已提交");
        } else {
            this.activity.toast("提交失败，请稍后重试");
        }
    }
}
