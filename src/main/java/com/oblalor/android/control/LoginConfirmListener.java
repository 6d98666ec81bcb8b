package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "去登录" on the detail page's contact prompt: opens the login screen.
 */
final class LoginConfirmListener implements DialogInterface.OnClickListener {
    final BaseDetailActivity activity;

    LoginConfirmListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, GJLifeLoginActivity.class);
        activity.startActivity(intent);
    }
}
