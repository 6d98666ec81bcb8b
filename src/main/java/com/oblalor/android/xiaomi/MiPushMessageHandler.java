package com.oblalor.android.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.f_2;
import com.xiaomi.mipush.sdk.g_2;

/**
 * Takes the push callbacks MiPush receives: command results and pass-through messages.
 */
public interface MiPushMessageHandler {
	void onReceive(Context context, f_2 command);

	void onReceive(Context context, g_2 message);
}
