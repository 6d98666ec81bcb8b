/*
 * Flips the activity's edit flag, then copies the new value to the adapter and the bottom button
 * bar so all three stay in step; updateEditButton runs last, after the flag has changed.
 */
package com.oblalor.android.webim;

import android.view.View;

/**
 * "编辑"/"完成" in the title bar switches the list's edit mode.
 */
final class EditButtonClickListener implements View.OnClickListener {
    final IMUserListActivity activity;

    EditButtonClickListener(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.editMode = !activity.editMode;
        activity.adapter.setEditMode(activity.editMode);
        activity.buttonLayout.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
        activity.updateEditButton();
    }
}
