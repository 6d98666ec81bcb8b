// Stand-in for the Android support library's VelocityTrackerCompat (android.support.v4.view).
package android.support.v4.view;

import android.view.VelocityTracker;

public class VelocityTrackerCompat {
	public static float getYVelocity(VelocityTracker tracker, int pointerId) {
		return tracker.getYVelocity(pointerId);
	}
}
