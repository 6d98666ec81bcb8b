/*
 * Opens GJLifeRegisterActivity from the login screen after recording event 513; request code 200
 * lets the login activity match the registration result in onActivityResult.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class LoginRegisterClickListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    LoginRegisterClickListener(GJLifeLoginActivity paramGJLIfeLoginActivity) {
      this.activity = paramGJLIfeLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
      GJApplication.getAnalyticsTracker().onEvent(513);
      Intent localIntent = new Intent(this.activity, GJLifeRegisterActivity.class);
      this.activity.startActivityForResult(localIntent, 200);
    }
}
