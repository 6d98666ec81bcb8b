// Stand-in for the Weibo share SDK's response (obfuscated com.sina.weibo.sdk.api.c_2).
package com.sina.weibo.sdk.api;

public class c_2 {
	/** errCode: 0 ok, 1 cancelled, 2 failed */
	public int b;
}
