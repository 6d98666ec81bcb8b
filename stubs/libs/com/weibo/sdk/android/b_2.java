// Stand-in for the old Weibo SDK's app description (obfuscated com.weibo.sdk.android.b_2).
package com.weibo.sdk.android;

public class b_2 {
	final String mAppKey, mRedirectUrl, mScope;

	private b_2(String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
		mRedirectUrl = redirectUrl;
		mScope = scope;
	}

	/** getInstance */
	public static b_2 a(String appKey, String redirectUrl, String scope) {
		return new b_2(appKey, redirectUrl, scope);
	}
}
