/*
 * Clears the username field of GJLifeLoginActivity; TextView accepts setText(null) and stores
 * empty text, the same as an empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class LoginAccountClearClickListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    LoginAccountClearClickListener(GJLifeLoginActivity gjLifeLoginActivity) {
      this.activity = gjLifeLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
      this.activity.usernameEditText.setText(null);
    }
}
