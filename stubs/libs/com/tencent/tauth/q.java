// Stand-in for the QQ open SDK's open API calls (obfuscated com.tencent.tauth.q): the QQ servers cannot be reached, so each call reports failure to its callback.
package com.tencent.tauth;

import com.tencent.tauth.b.d;

public class q {
	/** getOpenId */
	public static void a(String accessToken, d callback) {
		callback.a(-1, "QQ open API not available");
	}

	/** getUserInfo */
	public static void a(String accessToken, String appId, String openId, d callback) {
		callback.a(-1, "QQ open API not available");
	}
}
