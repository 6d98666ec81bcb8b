/*
 * Click handler that empties ForgotPasswordActivity's codeEditText; setText("") leaves an empty,
 * non-null text in the field.
 */
package com.oblalor.android.control;

import android.view.View;

final class ClearCodeClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ClearCodeClickListener(ForgotPasswordActivity paramForgotPasswordActivity) {
      this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onClick(View paramView) {
      this.activity.codeEditText.setText("");
    }
}
