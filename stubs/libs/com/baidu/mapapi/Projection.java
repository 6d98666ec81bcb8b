// Stand-in for the Baidu map SDK's (legacy) Projection.
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint point, Point out);
}
