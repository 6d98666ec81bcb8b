/*
 * Closes the date dialog and leaves dealCalendar unchanged, so the calendar copy that
 * DealTimeClickListener handed to the wheels is dropped.
 */
package com.oblalor.android.broker.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消：关掉日期框，不改日期
 */
final class DealDateCancelListener implements View.OnClickListener {
    final SubmitDealActivity activity;

    final Dialog dialog;

    DealDateCancelListener(SubmitDealActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
