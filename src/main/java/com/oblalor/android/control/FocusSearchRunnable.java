/*
 * Moves focus to the search field and then asks the input method to show the soft keyboard for it.
 * Focus comes first because the keyboard is shown for the view that holds input focus.
 */
package com.oblalor.android.control;

import android.view.inputmethod.InputMethodManager;

/**
 * 输入框获得焦点任务
 */
final class FocusSearchRunnable implements Runnable {

    FocusSearchRunnable(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchEdit.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private final PostTitleListActivity activity;
}
