// Stand-in for the Xiaomi push SDK's PushMessageReceiver: turns the stand-in client's broadcasts (and any push message broadcast to the app) into the two callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A push message reaches the app as a broadcast to its package with action {@link #ACTION} and the
 * message text (JSON) in the extra {@link #EXTRA_CONTENT}; command results carry
 * {@link #EXTRA_COMMAND} and {@link #EXTRA_ARGUMENTS}.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String EXTRA_COMMAND = "command";
	public static final String EXTRA_ARGUMENTS = "command_arguments";
	public static final String EXTRA_CONTENT = "content";

	@Override
	public void onReceive(Context context, Intent intent) {
		String command = intent.getStringExtra(EXTRA_COMMAND);
		if (command != null) {
			a(context, new f_2(command, intent.getStringArrayListExtra(EXTRA_ARGUMENTS)));
		} else {
			a(context, new g_2(intent.getStringExtra(EXTRA_CONTENT)));
		}
	}

	/** onCommandResult */
	public void a(Context context, f_2 message) {
	}

	/** onReceiveMessage */
	public void a(Context context, g_2 message) {
	}
}
