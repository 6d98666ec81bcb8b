/*
 * Dials the stored number when the footer's call dialog is confirmed; the clicked button is not
 * checked, so any button given this listener dials.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 底部“打电话”的拨打确认：拨打该号码。
 */
final class FooterCallConfirmListener implements DialogInterface.OnClickListener {

    final PostContentActivity activity;
    final String number;

    FooterCallConfirmListener(PostContentActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.callPhone(this.number);
    }
}
