// Stand-in for the Android support library's MotionEventCompat (android.support.v4.view).
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {
	public static int getActionMasked(MotionEvent event) {
		return event.getActionMasked();
	}

	public static int getActionIndex(MotionEvent event) {
		return event.getActionIndex();
	}

	public static int findPointerIndex(MotionEvent event, int pointerId) {
		return event.findPointerIndex(pointerId);
	}

	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
