/*
 * Opens ForgotPasswordActivity from the login screen after recording analytics event 554; the
 * login activity stays open beneath it, and ForgotPasswordLoginCallback later closes it through
 * finishActiveInstance.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    ForgotPasswordClickListener(GJLifeLoginActivity gjLifeLoginActivity) {
      this.activity = gjLifeLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
      GJApplication.getAnalyticsTracker().onEvent(554);
      Intent localIntent = new Intent(this.activity, ForgotPasswordActivity.class);
      this.activity.startActivity(localIntent);
    }
}
