// Stand-in for the Android support library's NotificationCompat.Builder (obfuscated android.support.v4.app.af), built on the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class af {
	private final Notification.Builder mBuilder;

	public af(Context context) {
		mBuilder = new Notification.Builder(context);
	}

	/** setContentTitle */
	public af a(CharSequence title) {
		mBuilder.setContentTitle(title);
		return this;
	}

	/** setSmallIcon */
	public af a(int icon) {
		mBuilder.setSmallIcon(icon);
		return this;
	}

	/** setLargeIcon */
	public af a(Bitmap icon) {
		mBuilder.setLargeIcon(icon);
		return this;
	}

	/** setOngoing */
	public af a(boolean ongoing) {
		mBuilder.setOngoing(ongoing);
		return this;
	}

	/** setContentIntent */
	public af a(PendingIntent intent) {
		mBuilder.setContentIntent(intent);
		return this;
	}

	/** setProgress */
	public af a(int max, int progress, boolean indeterminate) {
		mBuilder.setProgress(max, progress, indeterminate);
		return this;
	}

	/** build */
	public Notification a() {
		return mBuilder.build();
	}
}
