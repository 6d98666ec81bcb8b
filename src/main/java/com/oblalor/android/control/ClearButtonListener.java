package com.oblalor.android.control;

import android.view.View;

/**
 * The clear button of the search box: empties the keyword (the text watcher then hides the
 * button again).
 */
final class ClearButtonListener implements View.OnClickListener {
    final CategoryPostListActivity activity;

    ClearButtonListener(CategoryPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.centerEdit.setText("");
    }
}
