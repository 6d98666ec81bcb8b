// Stand-in for the Baidu map SDK's (legacy) MapController: keeps zoom and center; nothing is drawn.
package com.baidu.mapapi;

public class MapController {
	int mZoom;
	GeoPoint mCenter;

	public int setZoom(int zoom) {
		mZoom = zoom;
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}
}
