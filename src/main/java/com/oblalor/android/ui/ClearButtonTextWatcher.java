/*
 * Keeps a clear button visible only while its text field holds text, updating it after each edit.
 */
package com.oblalor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {
    final FilterPanel panel;
    final View clearButton;

    ClearButtonTextWatcher(FilterPanel panel, View clearButton) {
        this.panel = panel;
        this.clearButton = clearButton;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Empty text hides the button with GONE, so the button also takes no layout space.
        clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
