package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * "取消" on the prize prompt: closes it; the prize stays unclaimed.
 */
final class BindPhoneCancelListener implements DialogInterface.OnClickListener {
    final BaseDetailActivity activity;

    BindPhoneCancelListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
