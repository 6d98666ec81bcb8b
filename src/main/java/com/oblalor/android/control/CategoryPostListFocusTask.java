package com.oblalor.android.control;

final class CategoryPostListFocusTask implements Runnable {
	
    CategoryPostListFocusTask(CategoryPostListActivity categoryPostListActivity) {
        activity = categoryPostListActivity;
    }

    final CategoryPostListActivity activity;
    /**
     * Focus is requested before the keyboard is shown. Flag 1 is SHOW_IMPLICIT.
     */
    public final void run() {
        activity.centerEdit.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.centerEdit, 1);
    }
}
