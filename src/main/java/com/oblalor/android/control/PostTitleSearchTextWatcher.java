/*
 * Watches the search field text. The clear button is shown only while the text is non-empty, and
 * each change is passed to searchBar.setKeyword, except one change flagged by hasKeywordExtra.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框文字监听器
 */
final class PostTitleSearchTextWatcher implements TextWatcher {

    PostTitleSearchTextWatcher(PostTitleListActivity activity, View view) {
        this.activity = activity;
        clearButton = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE
                : View.GONE);
        // hasKeywordExtra is one-shot. SearchHistoryActionListener sets it before setText, so that
        // programmatic change is not forwarded; clearing it here lets the next user edit through.
        if (activity.hasKeywordExtra) {
            activity.hasKeywordExtra = false;
        } else {
            activity.searchBar.setKeyword(editable.toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int j, int k) {
    }

    private final PostTitleListActivity activity;

    private final View clearButton;
}
