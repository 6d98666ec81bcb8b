/*
 * Handles the back or close button of TagSelectDialog. At the top level or at tagSource it
 * dismisses the dialog; at a deeper level it moves up one level.
 */
package com.oblalor.android.ui;

import android.view.View;
import com.oblalor.android.lib.ui.FilterItem;

final class DropdownToggleListener implements View.OnClickListener {
    final TagSelectDialog owner;

    DropdownToggleListener(TagSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final com.oblalor.android.lib.ui.FilterItem selectedItem = owner.tagAdapter.getCurrentItem();
        if (selectedItem.getParent() == null || selectedItem.equals(owner.tagSource)) {
            owner.dialog.dismiss();
        } else {
            owner.tagAdapter.setCurrentItem(selectedItem.getParent());
            // Back shows only while the new level is below tagSource, and the cancel button shows
            // exactly when back is hidden.
            owner.backButton.setVisibility(selectedItem.getParent().equals(owner.tagSource) ? View.GONE : View.VISIBLE);
            owner.cancelButton.setVisibility(owner.backButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
