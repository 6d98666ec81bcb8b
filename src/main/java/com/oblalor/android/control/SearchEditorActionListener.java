/*
 * Runs the search in PostTitleListActivity from the keyboard. The IME search action or a hardware
 * Enter logs analytics and clicks searchButton, whose handler does the search, then hides the
 * keyboard if the field has text.
 */
package com.oblalor.android.control;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.oblalor.android.GJApplication;

/**
 * 输入框软键盘回车检测
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    SearchEditorActionListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = false;
        if (i == EditorInfo.IME_ACTION_SEARCH || (keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Enter sends both a down and an up event. Only the down event acts, and the up event
            // is consumed with true so the search is not run twice.
            if (keyevent != null && keyevent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            GJApplication.getAnalyticsTracker().trackEvent(528);
            // fromType 2 adds a second tracking event.
            if (activity.fromType == 2) {
                GJApplication.getAnalyticsTracker().trackEvent(588);
            }
            activity.logClassifyEvent("bn_search_enter");
            activity.searchButton.performClick();
            if (activity.searchEdit.getText().length() != 0) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.
                        searchEdit.getWindowToken(), 0);
            }
            flag = true;
        }
        // Other actions return false and keep the editor's default handling.
        return flag;
    }

    private final PostTitleListActivity activity;
}
