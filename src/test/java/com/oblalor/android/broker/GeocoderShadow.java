package com.oblalor.android.broker;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the device that AppStart and the tests run the app on: the phone's geocoder. It knows the
 * place of the device's location fix (北京 朝阳 望京) and names it for a point within 2 km of it, as a
 * phone's geocoder names the address at a point; elsewhere it finds none. Robolectric's geocoder
 * answers only what a test sets on the one Geocoder object, and the app makes a new one for each
 * question. Registered in robolectric.properties.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {
    static final double LATITUDE = 39.9968;
    static final double LONGITUDE = 116.4700;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        // about 111 km a degree of latitude, 85 km a degree of longitude at Beijing
        double km = Math.hypot((latitude - LATITUDE) * 111, (longitude - LONGITUDE) * 85);
        if (km <= 2 && maxResults > 0) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "北京市朝阳区望京");
            a.setAdminArea("北京市");
            a.setLocality("北京市");
            a.setSubLocality("朝阳区");
            a.setFeatureName("望京");
            a.setLatitude(LATITUDE);
            a.setLongitude(LONGITUDE);
            found.add(a);
        }
        return found;
    }
}
