// Stand-in for the Android support library's VelocityTrackerCompat (obfuscated android.support.v4.view.aj).
package android.support.v4.view;

import android.view.VelocityTracker;

public class aj {
	/** getYVelocity */
	public static float b(VelocityTracker tracker, int pointerId) {
		return tracker.getYVelocity(pointerId);
	}
}
