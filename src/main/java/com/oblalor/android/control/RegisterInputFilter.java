/*
 * Strips spaces from text as it is typed or pasted into a RegisterActivity field.
 */
package com.oblalor.android.control;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of RegisterActivity: typed spaces are dropped.
 */
final class RegisterInputFilter implements InputFilter {
    final RegisterActivity activity;

    RegisterInputFilter(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        // Returning null keeps the input unchanged; otherwise the spaces are removed, so typing "a
        // b" inserts "ab".
        return text.indexOf(' ') < 0 ? null : text.replace(" ", "");
    }
}
