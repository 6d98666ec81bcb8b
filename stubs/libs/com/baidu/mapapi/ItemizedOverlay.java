// Stand-in for the Baidu map SDK's (legacy) ItemizedOverlay: holds the items its subclass creates; the map view it is on shows them as markers.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay extends Overlay {
	private final ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();
	OverlayItem mFocus;
	MapView mMapView;

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected static Drawable boundCenterBottom(Drawable drawable) {
		int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
		drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		return drawable;
	}

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
		if (mMapView != null) {
			mMapView.showItems(this);
		}
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	public OverlayItem getItem(int position) {
		return mItems.get(position);
	}

	public void setFocus(OverlayItem item) {
		mFocus = item;
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
