/*
 * Applies a place picked in the geography dialog to the filter panel. The button shows the city
 * name if a city is given, else the item's name, else the area's name, while district_id gets the
 * most specific of item, area and city.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;

final class GeographyPickHandler implements GeographyPickCallback {
    final PickGeographyClickListener owner;

    GeographyPickHandler(PickGeographyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPickGeography(CityNode city, AreaNode area, ChildItem item) {
        String text = city != null ? city.name : (item != null ? item.name : area.name);
        owner.button.setText(text);
        owner.panel.selectedDistrict = area;
        owner.panel.selectedSubDistrict = item;
        owner.panel.paramMap.put("district_id", (item != null ? item : (area != null ? area : city)));
    }
}
