/*
 * Handles the geography picker's back button. It moves the adapter one level up the FilterItem
 * tree, or dismisses the dialog when the current item has no parent.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.lib.ui.FilterItem;

/**
 * 回退事件监听器，处理地理位置回退事件
 */
final class GeographyBackClickListener implements View.OnClickListener {
    final GeographyPickerDialog owner;

    GeographyBackClickListener(GeographyPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FilterItem item = this.owner.adapter.getCurrentItem();   // 获取adapter的item
        if (item.getParent() == null) { // 已经到了根节点，直接关闭地理位置pick dialog
            this.owner.dialog.dismiss();
        } else {
            this.owner.adapter.setCurrentItem(item.getParent());    // 回退到父节点item
            // Back is hidden once the parent equals the dialog's defaultItem, so returning to the
            // top level shows cancel again.
            this.owner.backButton.setVisibility(item.getParent().equals(
                    this.owner.defaultItem) ?
                    View.GONE :
                    View.VISIBLE);      // 根节点不需要back
            // Cancel always takes the opposite visibility of back, so exactly one of the two left
            // buttons shows.
            this.owner.cancelButton.setVisibility(this.owner.backButton.getVisibility() == View.VISIBLE ?
                    View.GONE :
                    View.VISIBLE);
        }
    }
}
