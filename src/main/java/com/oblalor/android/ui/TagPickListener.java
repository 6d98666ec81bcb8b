/*
 * Handles tag picks and drill-downs from the tag adapter. A pick closes the dialog and passes the
 * item to tagListener if one is set; entering a sub-level shows back and hides cancel.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.ItemSelectListener;
import com.oblalor.android.secondhand.model.BaseItem;

/**
 * 二手标签选择事件的监听器
 */
final class TagPickListener implements ItemSelectListener {
    final TagPickerDialog owner;

    TagPickListener(TagPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(FilterItem item) {
        this.owner.dialog.dismiss();
        if (this.owner.tagListener != null) {
            // The cast requires every pickable FilterItem in the tag tree to be a BaseItem.
            this.owner.tagListener.onTagSelected((BaseItem) item);
        }
    }

    @Override
    public final void onEnterSubLevel() {
        this.owner.cancelButton.setVisibility(View.GONE);
        this.owner.backButton.setVisibility(View.VISIBLE);
    }
}
