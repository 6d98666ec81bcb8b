// Stand-in for the iFlytek speech SDK's utility (obfuscated com.iflytek.cloud.l_2).
package com.iflytek.cloud;

public class l_2 {
	private static final l_2 sInstance = new l_2();

	/** getUtility */
	public static l_2 a() {
		return sInstance;
	}

	public boolean c() {
		return true;
	}
}
