package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * "取消" on the detail page's login prompt: closes the prompt and stays on the page.
 */
final class LoginCancelListener implements DialogInterface.OnClickListener {
    final BaseDetailActivity activity;

    LoginCancelListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
