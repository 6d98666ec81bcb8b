/*
 * Moves the tag picker adapter one level up on back. It closes the dialog instead when the current
 * item has no parent or is the dialog's selectedItem, the top of the shown tree.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.lib.ui.FilterItem;

/**
 * 回退事件监听器，处理标签选择回退事件
 */
final class TagBackClickListener implements View.OnClickListener {
    final TagPickerDialog owner;

    TagBackClickListener(TagPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FilterItem item = this.owner.adapter.getCurrentItem();   // 获取adapter的item
        // 已在根节点时直接关闭dialog
        if (item.getParent() == null || item.equals(this.owner.selectedItem)) {
            this.owner.dialog.dismiss();
        } else {
            this.owner.adapter.setCurrentItem(item.getParent());    // 回退到父节点item
            // Back hides once the parent is selectedItem, and cancel takes the opposite
            // visibility, so exactly one left button is visible.
            this.owner.backButton.setVisibility(item.getParent().equals(
                    this.owner.selectedItem) ?
                    View.GONE :
                    View.VISIBLE);      // 根节点不需要back
            this.owner.cancelButton.setVisibility(this.owner.backButton.getVisibility() == View.VISIBLE ?
                    View.GONE :
                    View.VISIBLE);
        }
    }
}
