/*
 * Forwards login button clicks to GJLifeLoginActivity.handleLoginClick, so all of the login logic
 * stays in the activity.
 */
package com.oblalor.android.control;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    LoginClickListener(GJLifeLoginActivity gjLifeLoginActivity) {
      this.activity = gjLifeLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
      this.activity.handleLoginClick();
    }
}
