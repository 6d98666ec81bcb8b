package com.oblalor.android.garield.roomshop;

/**
 * Registered with the location client of the map; the position it reports becomes the map
 * centre that is looked up.
 */
final class LocationListener {
    final MapActivity activity;

    LocationListener(MapActivity activity) {
        this.activity = activity;
    }
}
