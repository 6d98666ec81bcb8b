// Stand-in for the Xiaomi push SDK's client (obfuscated com.xiaomi.mipush.sdk.d_2): each call succeeds and its result is broadcast to the app's push receivers; deliver() is the push service handing the app a message.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

public class d_2 {
	/** command name of a topic subscription */
	public static final String a = "subscribe-topic";
	/** command name of a topic unsubscription */
	public static final String b = "unsubscribe-topic";

	/** registerPush: the registration id stays the same for the install */
	public static void b(Context context, String appId, String appKey) {
		SharedPreferences sp = context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
		String regId = sp.getString("regid", null);
		if (regId == null) {
			regId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("regid", regId).commit();
		}
		sendResult(context, "register", regId);
	}

	/** setAlias */
	public static void c(Context context, String alias, String category) {
		sendResult(context, "set-alias", alias);
	}

	/** subscribe */
	public static void d(Context context, String topic, String category) {
		sendResult(context, a, topic);
	}

	/** unsetAlias */
	public static void e(Context context, String alias, String category) {
		sendResult(context, "unset-alias", alias);
	}

	/**
	 * The push service delivers one message (its text, JSON) to the app: as the SDK does, to the
	 * first receiver the app's manifest declares for {@link PushMessageReceiver#ACTION}.
	 */
	public static void deliver(Context context, String content) {
		Intent intent = new Intent(PushMessageReceiver.ACTION);
		intent.setPackage(context.getPackageName());
		java.util.List<android.content.pm.ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		if (!receivers.isEmpty()) {
			intent.setClassName(context.getPackageName(), receivers.get(0).activityInfo.name);
		}
		intent.putExtra(PushMessageReceiver.EXTRA_CONTENT, content);
		context.sendBroadcast(intent);
	}

	private static void sendResult(Context context, String command, String argument) {
		ArrayList<String> arguments = new ArrayList<String>();
		arguments.add(argument);
		Intent intent = new Intent(PushMessageReceiver.ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, arguments);
		context.sendBroadcast(intent);
	}
}
