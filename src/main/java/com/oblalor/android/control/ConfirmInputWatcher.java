/*
 * Text watcher that shows ForgotPasswordActivity's confirmClearButton only while the watched text
 * is non-empty. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ConfirmInputWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ConfirmInputWatcher(ForgotPasswordActivity paramForgotPasswordActivity) {
      this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
      // GONE, rather than INVISIBLE, also frees the button's layout space; for example, deleting
      // the last character hides it again.
      if (paramCharSequence.length() > 0) {
        this.activity.confirmClearButton.setVisibility(View.VISIBLE);
      } else {
        this.activity.confirmClearButton.setVisibility(View.GONE);
      }
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }
}
