// Stand-in for the Weibo share SDK's multi-message (obfuscated com.sina.weibo.sdk.api.n).
package com.sina.weibo.sdk.api;

public class n {
	/** mediaObject */
	public WebpageObject a;
}
