/*
 * Relays events from the tag tree to TagSelectDialog. A pick closes the dialog and is passed to
 * its select listener if one is set, and entering a sub-level swaps the cancel button for back.
 */
package com.oblalor.android.ui;

import android.view.View;
import com.oblalor.android.lib.ui.FilterItem;

final class FilterCallbackListener implements com.oblalor.android.lib.ui.ItemSelectListener {
    final TagSelectDialog owner;


    FilterCallbackListener(TagSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(com.oblalor.android.lib.ui.FilterItem selectedItem) {
        owner.dialog.dismiss();
        if (owner.selectListener != null) {
            owner.selectListener.onItemPicked(selectedItem);
        }
    }

    @Override
    public final void onEnterSubLevel() {
        owner.cancelButton.setVisibility(View.GONE);
        owner.backButton.setVisibility(View.VISIBLE);
    }
}
