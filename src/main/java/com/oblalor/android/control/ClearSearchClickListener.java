/*
 * Clears the search: closes the search bar popup, empties the search field, and then runs the
 * activity's pendingRunnable.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * 清除搜索点击事件传递
 */
final class ClearSearchClickListener implements View.OnClickListener {

    ClearSearchClickListener(PostTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.searchBar.dismiss();
        activity.searchEdit.setText("");
        // Runs after the field is emptied, so the runnable sees the cleared text.
        activity.pendingRunnable.run();
    }

    private final PostTitleListActivity activity;
}
