/*
 * Text watcher that shows ForgotPasswordActivity's randomCodeClearView while the watched field
 * holds text and hides it when the field is empty; only onTextChanged does any work.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotFirstInputWatcher implements TextWatcher {

	final ForgotPasswordActivity activity;
	
	ForgotFirstInputWatcher(ForgotPasswordActivity forgotpasswordactivity) {
		super();
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onTextChanged(
			CharSequence charsequence, int i, int j, int k) {
		// The check uses the full current text, so typing "a" shows the view and deleting it hides
		// it again; GONE also frees the view's layout space.
		if (charsequence.length() > 0) {
			activity.randomCodeClearView.setVisibility(View.VISIBLE);
		} else {
			activity.randomCodeClearView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void beforeTextChanged(
			CharSequence charsequence, int i, int j, int k) {}

	@Override
	public final void afterTextChanged(Editable editable) {}
}
