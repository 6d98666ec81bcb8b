/*
 * Dialog listener that finishes the reservation publish activity on any click, whatever the which
 * argument says.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

/**
 * 确认放弃预约：关闭页面
 */
final class AbandonDialogListener implements DialogInterface.OnClickListener {
    final PubReservationTemplateActivity activity;

    AbandonDialogListener(PubReservationTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
