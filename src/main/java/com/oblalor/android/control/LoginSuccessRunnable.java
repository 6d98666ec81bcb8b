/*
 * Completes a successful login. It records an analytics event, then saves the login info with the
 * activity's token if the remember box is checked, or clears stored info otherwise. Finally it
 * dismisses the dialog, shows a toast and finishes the activity with RESULT_OK.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.LoginManager;

final class LoginSuccessRunnable implements Runnable {
    final GJLifeLoginActivity activity;

    LoginSuccessRunnable(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GJApplication.getAnalyticsTracker().trackEvent(145, "首页登录");

        if (activity.rememberCheckBox.isChecked()) {
            LoginManager.saveLoginInfo(activity.context, "", activity.token);
        } else {
            LoginManager.clearLoginInfo();
        }
        activity.dismissProgressDialog();
        activity.toast("登录成功");
        Intent i = new Intent();
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
