/*
 * Dialog button handler for the give-up prompt: whichever button it is attached to, it closes the
 * deal screen without submitting anything.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

/**
 * 确认放弃提交成交信息：关闭本界面
 */
final class SubmitDealBackGiveUpListener implements DialogInterface.OnClickListener {
    final SubmitDealActivity activity;

    SubmitDealBackGiveUpListener(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
