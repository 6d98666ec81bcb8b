/*
 * Serializable value for one located place. Address and coordinates are fixed at construction,
 * while code is a public field that can be changed later.
 */
package com.oblalor.android.lib.location;

import java.io.Serializable;

/**
 * A located place: its address, coordinates and the code of its district.
 */
public class LocationInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4660207542163574313L;

    private final String address;
    private final double latitude;
    private final double longitude;
    /**
     * LocationService always passes 0 here.
     */
    public int code;

    public LocationInfo(String address, double latitude, double longitude, int code) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
