// Stand-in for the Baidu map SDK's (legacy) MapView: a plain view that holds the overlays and child views; no map is drawn.
// The items of its itemized overlays show as markers (their titles), each of which a tap hands to the overlay's onTap.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController mController = new MapController();
	private final List<Overlay> mOverlays = new ArrayList<Overlay>() {
		@Override
		public boolean add(Overlay overlay) {
			if (overlay instanceof ItemizedOverlay) {
				((ItemizedOverlay) overlay).mMapView = MapView.this;
				showItems((ItemizedOverlay) overlay);
			}
			return super.add(overlay);
		}
	};
	private final java.util.Map<ItemizedOverlay, android.widget.LinearLayout> mMarkers = new java.util.HashMap<ItemizedOverlay, android.widget.LinearLayout>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public void setDrawOverlayWhenZooming(boolean draw) {
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** The overlay's items as markers: a view reading each item's title; a tap on it is the overlay's onTap. */
	void showItems(final ItemizedOverlay overlay) {
		android.widget.LinearLayout markers = mMarkers.get(overlay);
		if (markers == null) {
			markers = new android.widget.LinearLayout(getContext());
			markers.setOrientation(android.widget.LinearLayout.VERTICAL);
			mMarkers.put(overlay, markers);
			addView(markers, 0, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		markers.removeAllViews();
		for (int i = 0; i < overlay.size(); i++) {
			final int index = i;
			android.widget.TextView marker = new android.widget.TextView(getContext());
			marker.setText(overlay.getItem(i).getTitle());
			marker.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					overlay.onTap(index);
				}
			});
			markers.addView(marker);
		}
	}

	/** Every point maps to the middle of the view. */
	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint point, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.set(getWidth() / 2, getHeight() / 2);
				return out;
			}
		};
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public int x, y;
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, alignment);
			this.point = point;
		}
	}
}
