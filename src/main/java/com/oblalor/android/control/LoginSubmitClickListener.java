/*
 * Submits the login form: records event 512, hides the soft keyboard using the password field's
 * window token, then calls login with two null arguments. "input_method" is the value of
 * Context.INPUT_METHOD_SERVICE.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.GJApplication;

final class LoginSubmitClickListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    LoginSubmitClickListener(GJLifeLoginActivity paramGJLIfeLoginActivity) {
      this.activity = paramGJLIfeLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
      GJApplication.getAnalyticsTracker().onEvent(512);
      ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.passwordEditText.getApplicationWindowToken(), 0);
      this.activity.login(null, null);
    }
}
