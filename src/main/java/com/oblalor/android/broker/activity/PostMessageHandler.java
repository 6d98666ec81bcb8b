/*
 * Handler for the post screen's city load messages that reacts only to what 1 while the activity
 * is not finishing.
 */
package com.oblalor.android.broker.activity;

import android.os.Handler;
import android.os.Message;

final class PostMessageHandler extends Handler {

    final PostActivity activity;
    
    PostMessageHandler(PostActivity activity){
        this.activity = activity;
    }

    public final void handleMessage(Message paramMessage) {
        if (!activity.isFinishing())
            switch (paramMessage.what) {
            case 1:
                // arg1 2 continues with the loaded city. arg1 3 dismisses progress and shows a
                // retry dialog whose right button reads 重试. Other arg1 values do nothing.
                if (paramMessage.arg1 == 2) {
                    activity.onCityDataLoaded();
                } else if (paramMessage.arg1 == 3) {
                    activity.dismissProgressDialog();
                    activity.showConfirmDialog("提示 ", "加载城市信息失败，请重试！ ", new PostRetryListener(this), new EmptyDialogListener(this));
                    // The button text is set after the dialog is shown, so the dialog must already
                    // exist when this runs.
                    activity.setDialogRightButtonText("重试");
                }
                return;
            }
    }
}
