/*
 * Text watcher that shows ForgotPasswordActivity's codeClearButton only while the watched text is
 * non-empty. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CodeInputWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    CodeInputWatcher(ForgotPasswordActivity paramForgotPasswordActivity) {
      this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
      // GONE, rather than INVISIBLE, also frees the button's layout space; for example, deleting
      // the last character hides it again.
      if (paramCharSequence.length() > 0) {
        this.activity.codeClearButton.setVisibility(View.VISIBLE);
      } else {
        this.activity.codeClearButton.setVisibility(View.GONE);
      }
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }
}
