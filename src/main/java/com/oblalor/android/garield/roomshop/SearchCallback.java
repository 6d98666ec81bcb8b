/*
 * Handles the city lookup reply for a known position. It stores the city name and a LocationInfo
 * on the activity, the LocationInfo combining the reply's address and code with the position's
 * coordinates, and then refreshes the display.
 */
package com.oblalor.android.garield.roomshop;

import android.location.Location;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply of SearchCityByLocation: {"cityName":..,"address":..,"code":..}; the place becomes the
 * located one.
 */
final class SearchCallback implements HttpCompleteListener {
    final MapActivity activity;
    final Location location;

    SearchCallback(MapActivity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // A failed request leaves cityName and locationInfo as they were, but the display is still
        // refreshed.
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                activity.cityName = json.optString("cityName");
                // code falls back to -1 when the reply has no code.
                activity.locationInfo = new LocationInfo(json.optString("address"), location.getLatitude(),
                        location.getLongitude(), json.optInt("code", -1));
            } catch (Exception e) {
                // An unreadable reply clears locationInfo, so the refresh shows the failure text.
                activity.locationInfo = null;
            }
        }
        activity.runUpdateOnUiThread();
    }
}
