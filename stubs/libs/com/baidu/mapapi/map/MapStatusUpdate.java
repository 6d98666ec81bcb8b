// Stand-in for the Baidu map SDK's MapStatusUpdate.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final Float mZoom;
	final LatLng mTarget;

	MapStatusUpdate(Float zoom, LatLng target) {
		mZoom = zoom;
		mTarget = target;
	}
}
