/*
 * After each edit, shows the clear button only when the search box has text and passes the new
 * text to the title bar as the keyword. keywordSubmitted suppresses that pass for one edit: the
 * flag is reset and the title bar is left unchanged.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final CategoryPostListActivity activity;
    final View view;

    SearchTextWatcher(CategoryPostListActivity activity1, View actionClearView) {
        activity = activity1;
        view = actionClearView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        view.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        if (activity.keywordSubmitted) {
            activity.keywordSubmitted = false;
            return;
        }
        activity.titleBar.setKeyword(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
