package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.myinfo.control.PhoneCreditActivity;

/**
 * "去绑定" on the detail page's contact prompt: opens the phone binding screen under request 9,
 * whose RESULT_OK (the phone bound) shows the poster's phone (PostDetailActivity.onActivityResult).
 */
final class BindConfirmListener implements DialogInterface.OnClickListener {
    final BaseDetailActivity activity;

    BindConfirmListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, PhoneCreditActivity.class), 9);
    }
}
