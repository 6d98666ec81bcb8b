// Stand-in for the Android support library's ViewCompat (obfuscated android.support.v4.view.an).
package android.support.v4.view;

import android.view.View;

public class an {
	/** postInvalidateOnAnimation */
	public static void b(View view) {
		view.postInvalidateOnAnimation();
	}
}
