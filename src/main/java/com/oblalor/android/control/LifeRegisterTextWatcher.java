/*
 * Text watcher that keeps the activity's clear button in step with the field's content: visible
 * while any text is present, gone when the field is empty. Only onTextChanged does any work.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LifeRegisterTextWatcher implements TextWatcher {
    final GJLifeRegisterActivity activity;

    LifeRegisterTextWatcher(GJLifeRegisterActivity paramGJLifeRegisterActivity) {
        activity = paramGJLifeRegisterActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // The length of the full new text decides, so deleting the last character hides the
        // button.
        if (paramCharSequence.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            return;
        }

        activity.clearButton.setVisibility(View.GONE);
    }
}
