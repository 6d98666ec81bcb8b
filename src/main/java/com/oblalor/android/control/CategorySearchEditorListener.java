/*
 * Runs the search in CategoryPostListActivity from the keyboard. The IME search action or a
 * hardware Enter logs analytics and clicks rightImageBtn, whose handler does the search, then
 * hides the keyboard if the field has text.
 */
package com.oblalor.android.control;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.oblalor.android.GJApplication;

/**
 * 分类搜索输入框回车监听器
 */
final class CategorySearchEditorListener implements TextView.OnEditorActionListener {

    CategorySearchEditorListener(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag;
        // Other editor actions return false, so the editor keeps its default handling for them.
        if (i == EditorInfo.IME_ACTION_SEARCH || (keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Enter sends both a down and an up event. Only the down event does the work, and the
            // up event is still consumed with true so the search is not run twice.
            if (keyevent != null && keyevent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            GJApplication.getAnalyticsTracker().trackEvent(528);
            if (activity.listSource == 2) {
                GJApplication.getAnalyticsTracker().trackEvent(588);
            }
            activity.trackClick("bn_search_enter");
            activity.rightImageBtn.performClick();
            // With an empty field the keyboard stays open.
            if (activity.centerEdit.getText().length() != 0) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.centerEdit
                        .getWindowToken(), 0);
            }
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private final CategoryPostListActivity activity;
}
