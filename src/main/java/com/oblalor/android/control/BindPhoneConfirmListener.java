package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.myinfo.control.PhoneCreditActivity;

/**
 * "马上绑定" on the prize prompt: opens the phone binding screen; its result (7) claims the prize.
 */
final class BindPhoneConfirmListener implements DialogInterface.OnClickListener {
    final BaseDetailActivity activity;

    BindPhoneConfirmListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, PhoneCreditActivity.class), 7);
    }
}
