package com.oblalor.android.control;

/**
 * Once the xiaoqu list's search box has opened, brings up the keyboard for it.
 */
final class SearchFocusRunnable implements Runnable {
    final HouseXiaoquListActivity activity;

    SearchFocusRunnable(HouseXiaoquListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.searchEditText.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.searchEditText, 0);
    }
}
