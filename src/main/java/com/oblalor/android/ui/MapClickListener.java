/*
 * Handles a click by splitting postData's "lat,lng" string at the comma. It starts WebMapActivity
 * with the two parsed numbers as Latitude and Longitude and the post's address field as content.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.WebMapActivity;

/**
 * Opens the post's place ("lat,lng") on the map screen.
 */
final class MapClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    MapClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The string must hold two numbers around a comma, e.g. "39.9,116.4" gives 39.9 and 116.4.
        String[] latLng = owner.postData.getLatLng().split(",");
        Intent intent = new Intent(owner.activity, WebMapActivity.class);
        intent.putExtra("Latitude", Double.parseDouble(latLng[0]));
        intent.putExtra("Longitude", Double.parseDouble(latLng[1]));
        intent.putExtra("content", owner.postData.getField("address"));
        owner.activity.startActivity(intent);
    }
}
