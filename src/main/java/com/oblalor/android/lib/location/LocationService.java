/*
 * Singleton with one synchronous call. requestLocation reads a cached fix from LocationManager and
 * reverse-geocodes it into a first address line. It then reports a LocationInfo with code 0, or
 * onFailed when no fix exists; it never asks for a fresh location update.
 */
package com.oblalor.android.lib.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.oblalor.android.GJApplication;

import java.util.List;

/**
 * 取当前位置：用系统最后已知的位置（网络优先，其次GPS），再用系统地理编码取地址；取不到地址时地址为空串。
 * 结果在调用线程上回调。
 */
public final class LocationService {
    private static final LocationService instance = new LocationService();

    public interface Callback {
        void onLocated(LocationInfo location);

        void onFailed();
    }

    private LocationService() {
    }

    public static LocationService getInstance() {
        return instance;
    }

    public void requestLocation(Callback callback) {
        Context context = GJApplication.getAppContext();
        Location location = null;
        // Any exception, such as the SecurityException thrown without location permission, is
        // treated as having no location.
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            location = null;
        }
        // onFailed comes only when neither provider has a cached fix; address lookup problems
        // never count as a failure.
        if (location == null) {
            callback.onFailed();
            return;
        }
        String address = "";
        try {
            // getFromLocation blocks while it looks up the address, so the calling thread waits;
            // maxResults 1 asks for a single match.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            // A null or empty list, or a first match without an address line, keeps the empty
            // string.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            address = "";
        }
        // Coordinates come from the fix even when no address was found.
        callback.onLocated(new LocationInfo(address, location.getLatitude(), location.getLongitude(), 0));
    }
}
