// Stand-in for the Weibo share SDK's utility (obfuscated com.sina.weibo.sdk.c.b).
package com.sina.weibo.sdk.c;

import java.util.UUID;

public class b {
	/** generateGUID */
	public static String a() {
		return UUID.randomUUID().toString();
	}
}
