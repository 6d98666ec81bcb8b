/*
 * Confirm-button listener that passes the activity and the number captured at construction to
 * TopConditionDes.callPhone.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/**
 * 确认后拨打电话
 */
final class CallConfirmListener implements DialogInterface.OnClickListener {
    final TopConditionDes activity;
    final String number;

    CallConfirmListener(TopConditionDes activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TopConditionDes.callPhone(activity, number);
    }
}
