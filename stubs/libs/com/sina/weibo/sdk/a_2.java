// Stand-in for the Weibo share SDK's factory (obfuscated com.sina.weibo.sdk.a_2).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.d_2;

public class a_2 {
	/** createWeiboAPI */
	public static d_2 a(Context context, String appKey) {
		return new d_2(context, appKey);
	}
}
