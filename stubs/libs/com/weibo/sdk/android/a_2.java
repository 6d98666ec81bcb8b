// Stand-in for the old Weibo SDK's access token (obfuscated com.weibo.sdk.android.a_2).
package com.weibo.sdk.android;

public class a_2 {
	private String mToken;
	private String mExpiresIn;

	/** setToken */
	public void c(String token) {
		mToken = token;
	}

	/** setExpiresIn */
	public void b(String expiresIn) {
		mExpiresIn = expiresIn;
	}

	/** getToken */
	public String b() {
		return mToken;
	}
}
