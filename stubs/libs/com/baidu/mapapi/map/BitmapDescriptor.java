// Stand-in for the Baidu map SDK's BitmapDescriptor: holds no bitmap.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public void recycle() {
	}
}
