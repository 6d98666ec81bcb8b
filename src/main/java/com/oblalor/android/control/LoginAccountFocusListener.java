/*
 * Shows the username clear button only when the field gains focus with text in it, and hides it
 * when focus is lost; gaining focus on an empty field leaves its visibility unchanged.
 */
package com.oblalor.android.control;

import android.view.View;

final class LoginAccountFocusListener implements View.OnFocusChangeListener {
    final GJLifeLoginActivity activity;

    LoginAccountFocusListener(GJLifeLoginActivity gjLifeLoginActivity) {
      this.activity = gjLifeLoginActivity;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
      if (paramBoolean) {
        if (this.activity.usernameEditText.getText().length() > 0) {
          this.activity.usernameClearButton.setVisibility(View.VISIBLE);
        }
      } else {
        this.activity.usernameClearButton.setVisibility(View.GONE);
      }
    }
}
