// Stand-in for the old Weibo SDK's request parameters (obfuscated com.weibo.sdk.android.k).
package com.weibo.sdk.android;

import java.util.LinkedHashMap;

public class k {
	final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

	/** add */
	public void a(String key, String value) {
		mParams.put(key, value);
	}

	/** add */
	public void a(String key, long value) {
		mParams.put(key, String.valueOf(value));
	}
}
