// Stand-in for the Xiaomi push SDK's logger setup (obfuscated com.xiaomi.mipush.sdk.a_2): the logger is not used.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class a_2 {
	/** setLogger */
	public static void a(Context context, Object logger) {
	}
}
