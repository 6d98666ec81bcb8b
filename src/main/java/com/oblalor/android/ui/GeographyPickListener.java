/*
 * Reacts to item picks and sub-level entry from the geography adapter. A pick closes the dialog
 * and reports the node's data to the owner's callback, sorted by type; entering a sub-level swaps
 * cancel for back.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.ItemSelectListener;

final class GeographyPickListener implements ItemSelectListener {
    final GeographyPickerDialog owner;

    GeographyPickListener(GeographyPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(FilterItem item) {
        // Dismissed first, so the dialog closes even when no callback was set.
        this.owner.dialog.dismiss();

        if (this.owner.callback != null) {
            CityNode city = null;
            AreaNode area = null;
            ChildItem district = null;

            // The data type decides the level. A CityNode fills city and an AreaNode fills area.
            // Anything else is cast to ChildItem as the district, with the parent item's data cast
            // to AreaNode as its area.
            if (item.getData() instanceof CityNode) {
                city = (CityNode) item.getData();
            } else if (item.getData() instanceof AreaNode) {
                area = (AreaNode) item.getData();
            } else {
                district = (ChildItem) item.getData();
                area = (AreaNode) item.getParent().getData();
            }
            this.owner.callback.onPickGeography(city, area, district);
        }
    }

    @Override
    public final void onEnterSubLevel() {
        this.owner.cancelButton.setVisibility(View.GONE);
        this.owner.backButton.setVisibility(View.VISIBLE);
    }
}
