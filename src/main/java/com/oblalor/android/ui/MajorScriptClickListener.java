/*
 * Opens a TagPickerDialog for the panel, preselected from the panel's current filter, and routes
 * the chosen tag to MajorScriptPickHandler.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.Button;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.ui.FilterItem;

final class MajorScriptClickListener implements View.OnClickListener {
    final FilterPanel panel;
    final Button button;

    MajorScriptClickListener(FilterPanel panel, Button button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The panel's context must be a GJActivity, or this cast throws.
        TagPickerDialog tagPickerDialog = new TagPickerDialog((GJActivity) panel.getContext());
        tagPickerDialog.setTagListener(new MajorScriptPickHandler(this));
        com.oblalor.android.lib.ui.FilterItem filterItem = null;
        // The preselection is the filter's selected child, falling back to the filter itself. It
        // stays null when secondhandFilter is not a FilterItem.
        if (panel.secondhandFilter instanceof com.oblalor.android.lib.ui.FilterItem) {
            filterItem = panel.secondhandFilter.getSelectedChild();
            if (filterItem == null) {
                filterItem = (com.oblalor.android.lib.ui.FilterItem) panel.secondhandFilter;
            }
        }
        tagPickerDialog.setSelectedItem(filterItem);
        tagPickerDialog.show();
    }
}
