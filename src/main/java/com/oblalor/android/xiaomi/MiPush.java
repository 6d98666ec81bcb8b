/*
 * Receives messages from the push SDK and manages alias binding for this app. Both overridden
 * callbacks pass each incoming message object to the static handler when one is set, and drop the
 * message otherwise. Alias bind and unbind requests reach the SDK only after a registration id is
 * found in the shared preferences, so earlier calls are ignored. The static block runs once, when
 * the class first loads, and reads the application instance at that moment.
 */
package com.oblalor.android.xiaomi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.d_2;
import com.xiaomi.mipush.sdk.f_2;
import com.xiaomi.mipush.sdk.g_2;

public class MiPush extends PushMessageReceiver {

	private static final String TAG = "MiPush";

	private static String alias;

	private static MiPushMessageHandler receiver;

	static {
		com.xiaomi.mipush.sdk.a_2.a(GJApplication.getInstance(), new MiPushLogger());
	}

	@Override
	public final void a(Context context,
			f_2 message) {
		// A message that arrives while no handler is set is discarded.
		if (receiver != null) {
			receiver.onReceive(context, message);
		}
	}

	@Override
	public final void a(Context ctx,
			g_2 message) {
		if (receiver != null) {
			receiver.onReceive(ctx, message);
		}
	}

	public static void bindAlias(String alias) {
		// Without a stored registration id the request is skipped silently and nothing queues it,
		// so the caller has to bind again after registration.
		if (isRegistered()) {
			Logger.debug(TAG, "setAlias " + alias + "...");
			d_2.c(GJApplication.getInstance(), alias, null);
		}
	}

	public static void unbindAlias(String alias) {
		if (isRegistered()) {
			Logger.debug(TAG, "unsetAlias " + alias + "...");
			d_2.e(GJApplication.getInstance(), alias, null);
		}
	}

	/** True once a push registration id has been stored. */
	private static boolean isRegistered() {
		SharedPreferences prefs = GJApplication.getInstance().getSharedPreferences(
				"ganjilib-business", android.content.Context.MODE_PRIVATE);
		// A missing key and an empty string both count as unregistered.
		return !TextUtils.isEmpty(prefs.getString("mipush_regid", null));
	}

	public static void setAlias(String alias) {
		MiPush.alias = alias;
	}

	public static String getRegId() {
		SharedPreferences prefs = GJApplication.getInstance().getSharedPreferences(
				"ganjilib-business", android.content.Context.MODE_PRIVATE);
		// Returns null when nothing is stored; unlike isRegistered, an empty string is returned as
		// it is.
		return prefs.getString("mipush_regid", null);
	}
}
