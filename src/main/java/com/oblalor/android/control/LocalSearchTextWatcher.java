/*
 * Filters LocalSearchActivity's items again on every edit of its search box, passing the trimmed
 * text; the before and during callbacks do nothing.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box of LocalSearchActivity: every change filters the cached categories again.
 */
final class LocalSearchTextWatcher implements TextWatcher {
    final LocalSearchActivity activity;

    LocalSearchTextWatcher(LocalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the edit is applied, so the whole current text is used, with surrounding
        // spaces dropped.
        LocalSearchActivity.filterItems(activity, s.toString().trim());
    }
}
