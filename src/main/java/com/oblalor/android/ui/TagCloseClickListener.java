/*
 * Closes the tag picker dialog on cancel; the dialog's dismiss listener then unregisters the data
 * callback.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * 取消事件监听器，处理标签选择取消事件
 */
final class TagCloseClickListener implements View.OnClickListener {
    final TagPickerDialog owner;

    TagCloseClickListener(TagPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
