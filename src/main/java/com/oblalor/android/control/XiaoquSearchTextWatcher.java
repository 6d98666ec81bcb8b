package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The xiaoqu list's search box: the clear button shows only while there is text, and typed text
 * goes to the suggestions; the text of an applied keyword does not.
 */
final class XiaoquSearchTextWatcher implements TextWatcher {
    final HouseXiaoquListActivity activity;
    final View clearView;

    XiaoquSearchTextWatcher(HouseXiaoquListActivity activity, View clearView) {
        this.activity = activity;
        this.clearView = clearView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (clearView != null) {
            clearView.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        }
        if (activity.keywordApplied) {
            activity.keywordApplied = false;
            return;
        }
        activity.suggestionPopup.setKeyword(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
