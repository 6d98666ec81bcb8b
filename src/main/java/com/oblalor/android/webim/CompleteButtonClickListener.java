/*
 * Turns edit mode off in the three places that must agree, the activity flag, the adapter and the
 * button bar, then lets the activity redraw its edit button.
 */
package com.oblalor.android.webim;

import android.view.View;

/**
 * "完成" below the list leaves edit mode.
 */
final class CompleteButtonClickListener implements View.OnClickListener {
    final IMUserListActivity activity;

    CompleteButtonClickListener(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.editMode = false;
        activity.adapter.setEditMode(false);
        activity.buttonLayout.setVisibility(View.GONE);
        activity.updateEditButton();
    }
}
