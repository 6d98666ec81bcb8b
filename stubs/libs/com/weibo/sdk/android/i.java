// Stand-in for the old Weibo SDK's auth dialog error (obfuscated com.weibo.sdk.android.i).
package com.weibo.sdk.android;

public class i extends Exception {
	public i(String message) {
		super(message);
	}
}
