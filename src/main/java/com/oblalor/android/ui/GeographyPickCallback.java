/*
 * Receives the location picked in GeographyPickerDialog; arguments that do not match the picked
 * level are null.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;

public interface GeographyPickCallback {
    void onPickGeography(CityNode city, AreaNode area, ChildItem district);
}
