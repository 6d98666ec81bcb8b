// Stand-in for the Android support library's MotionEventCompat (obfuscated android.support.v4.view.w).
package android.support.v4.view;

import android.view.MotionEvent;

public class w {
	/** getActionMasked */
	public static int a(MotionEvent event) {
		return event.getActionMasked();
	}

	/** getActionIndex */
	public static int b(MotionEvent event) {
		return event.getActionIndex();
	}

	/** findPointerIndex */
	public static int a(MotionEvent event, int pointerId) {
		return event.findPointerIndex(pointerId);
	}

	/** getPointerId */
	public static int b(MotionEvent event, int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}

	/** getY */
	public static float d(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
