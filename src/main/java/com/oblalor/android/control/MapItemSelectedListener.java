/*
 * Spinner selection listener that reloads the map's posts through loadMapPosts on every selection.
 * Clearing the selection does nothing.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class MapItemSelectedListener implements  AdapterView.OnItemSelectedListener{

    final GJMapActivity activity;

    MapItemSelectedListener(GJMapActivity gjmapactivity){
        this.activity = gjmapactivity;
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.loadMapPosts();
    }

    public void onNothingSelected(AdapterView adapterview) {
    }
}
