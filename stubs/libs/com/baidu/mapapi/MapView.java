// Stand-in for the Baidu map SDK's (legacy) MapView: a plain view that holds the overlays and child views; no map is drawn.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController mController = new MapController();
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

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
