/*
 * A plain holder for a map position plus district id, street id and address.
 */
package com.oblalor.android.data.datamodel;

public final class MapPostLocation {
    public double longitude;
    public double latitude;
    public int districtId;
    public int streetId;
    public String address;
}
