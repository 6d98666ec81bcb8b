// Stand-in for the Baidu map SDK's (legacy) MyLocationOverlay: no location is shown.
package com.baidu.mapapi;

public class MyLocationOverlay extends Overlay {
}
