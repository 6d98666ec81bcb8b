// Stand-in for the Xiaomi push SDK's push message (obfuscated com.xiaomi.mipush.sdk.g_2).
package com.xiaomi.mipush.sdk;

public class g_2 {
	private final String mContent;

	g_2(String content) {
		mContent = content;
	}

	/** getContent */
	public String c() {
		return mContent;
	}

	@Override
	public String toString() {
		return "content={" + mContent + "}";
	}
}
