package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box watcher of SuggestionActivity: shows the clear button while there is text and hands
 * each text to the suggestion thread.
 */
final class SuggestionTextWatcher implements TextWatcher {
    final SuggestionActivity activity;

    SuggestionTextWatcher(SuggestionActivity activity) {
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
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.suggestionThread.request(s.toString().trim());
    }
}
