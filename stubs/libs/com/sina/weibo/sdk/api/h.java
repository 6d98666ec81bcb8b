// Stand-in for the Weibo share SDK's multi-message request (obfuscated com.sina.weibo.sdk.api.h).
package com.sina.weibo.sdk.api;

public class h {
	/** transaction */
	public String a_3;
	/** multiMessage */
	public n b;
}
