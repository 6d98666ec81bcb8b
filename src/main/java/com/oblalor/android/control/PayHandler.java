/*
 * Message handler for PayActivity, bound to the looper of the thread that constructs it. what 1
 * opens PayWebActivity with a payment URL and closes the pay screen. what 2 hides the progress
 * indicator, shows a network error toast and closes the screen. Other codes are ignored.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler {
    final PayActivity activity;

    PayHandler(PayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // For what 1, obj must be a String, or this cast throws.
                String string = (String) msg.obj;
                Intent intent = new Intent(activity, PayWebActivity.class);
                intent.putExtra("pay_rul_key", string);
                activity.startActivity(intent);
                activity.finish();
                return;
            case 2:
                PayActivity.showProgress(activity, false);
                activity.toast("请求网络错误！");
                activity.finish();
                return;
            default:
                return;
        }
    }
}
