package com.oblalor.im.log;

import com.oblalor.android.lib.util.Logger;

/**
 * IM log lines, under one tag.
 */
public final class ImLogger {

	public static void log(String msg) {
		Logger.log("IM", msg);
	}
}
