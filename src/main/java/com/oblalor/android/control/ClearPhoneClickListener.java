/*
 * Click handler that empties ForgotPasswordActivity's phoneEditText; PhoneInputWatcher2 hides
 * phoneClearButton whenever it sees empty text.
 */
package com.oblalor.android.control;

import android.view.View;

final class ClearPhoneClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ClearPhoneClickListener(ForgotPasswordActivity paramForgotPasswordActivity) {
      this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onClick(View paramView) {
      this.activity.phoneEditText.setText("");
    }
}
