/*
 * Runnable that moves focus to the activity's centerEdit field, then asks the input method manager
 * to show the soft keyboard for it as an implicit request.
 */
package com.oblalor.android.control;

import android.view.inputmethod.InputMethodManager;

final class CategoryPostListFocusTask implements Runnable {
	
    CategoryPostListFocusTask(CategoryPostListActivity categoryPostListActivity) {
        activity = categoryPostListActivity;
    }

    final CategoryPostListActivity activity;
    public final void run() {
        activity.centerEdit.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.centerEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
