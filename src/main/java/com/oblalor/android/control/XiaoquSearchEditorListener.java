package com.oblalor.android.control;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The search key or Enter in the xiaoqu list's search box presses its search button; the keyboard
 * closes when there is text.
 */
final class XiaoquSearchEditorListener implements TextView.OnEditorActionListener {
    final HouseXiaoquListActivity activity;

    XiaoquSearchEditorListener(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int action, KeyEvent event) {
        if (action != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        activity.searchButton.performClick();
        if (activity.searchEditText.getText().length() != 0) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        }
        return true;
    }
}
