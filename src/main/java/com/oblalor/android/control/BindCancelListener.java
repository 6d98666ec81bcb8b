package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * "取消" on the detail page's bind prompt: closes the prompt and stays on the page.
 */
final class BindCancelListener implements DialogInterface.OnClickListener {
    final BaseDetailActivity activity;

    BindCancelListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
