// Stand-in for the Weibo share SDK's response handler (obfuscated com.sina.weibo.sdk.api.g_2).
package com.sina.weibo.sdk.api;

public interface g_2 {
	/** onResponse */
	void a(c_2 response);
}
