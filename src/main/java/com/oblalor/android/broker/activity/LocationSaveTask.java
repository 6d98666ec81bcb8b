/*
 * Stores the network provider's last known location in the given SharedPreferences as a "lat,lng"
 * string, stamped with the time passed in at construction. If there is no location, only the
 * timestamp key is removed, and any older coordinates stay in place.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

/**
 * 记录经纪人当前的地理位置（系统最后已知位置）。取不到位置时清掉记录时间，下次启动再试
 */
final class LocationSaveTask implements Runnable {
    final TabMainActivity activity;

    final long time;

    final SharedPreferences preferences;

    LocationSaveTask(TabMainActivity activity, long time, SharedPreferences preferences) {
        this.activity = activity;
        this.time = time;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        Location location = null;
        // Any exception here, such as a missing location permission, is treated the same as having
        // no location.
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            location = null;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (location == null) {
            editor.remove("save_broker_location_last_time");
        } else {
            editor.putString("save_broker_location_latlng",
                location.getLatitude() + "," + location.getLongitude());
            // The timestamp is the caller's time value, not the moment the location was read.
            editor.putLong("save_broker_location_last_time", time);
        }
        editor.commit();
    }
}
