package com.oblalor.android.xiaomi;

import com.oblalor.android.lib.util.Logger;

/**
 * The push SDK's log output, written to the app's log.
 */
public final class MiPushLogger {
	public void log(String content) {
		Logger.debug("MiPush", content);
	}
}
