// Stand-in for the old Weibo SDK's exception (obfuscated com.weibo.sdk.android.j).
package com.weibo.sdk.android;

public class j extends Exception {
	public j(String message) {
		super(message);
	}
}
