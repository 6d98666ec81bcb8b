// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status it is given; no location layer, no map status events.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

public class BaiduMap {
	private final MapView mView;
	private InfoWindow mInfoWindow;
	OnMapStatusChangeListener mStatusListener;
	float mZoom;
	com.baidu.mapapi.model.LatLng mTarget;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.mZoom != null) {
			mZoom = update.mZoom;
		}
		if (update.mTarget != null) {
			mTarget = update.mTarget;
		}
	}

	public MapStatus getMapStatus() {
		return new MapStatus(mTarget, mZoom);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** The window's view is shown in the middle of the map view. */
	public void showInfoWindow(InfoWindow window) {
		if (mInfoWindow != null) {
			mView.removeView(mInfoWindow.mView);
		}
		mInfoWindow = window;
		mView.addView(window.mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public interface OnMapStatusChangeListener {
	}
}
