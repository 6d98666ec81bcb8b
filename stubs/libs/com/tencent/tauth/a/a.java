// Stand-in for the QQ open SDK's open id result (obfuscated com.tencent.tauth.a.a).
package com.tencent.tauth.a;

public class a {
	private final String mOpenId;

	public a(String openId) {
		mOpenId = openId;
	}

	/** getOpenId */
	public String a() {
		return mOpenId;
	}
}
