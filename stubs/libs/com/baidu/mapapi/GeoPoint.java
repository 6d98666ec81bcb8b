// Stand-in for the Baidu map SDK's (legacy) GeoPoint, in micro-degrees.
package com.baidu.mapapi;

public class GeoPoint {
	final int mLatitudeE6, mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}
}
