// Stand-in for the Weibo share SDK's share API (obfuscated com.sina.weibo.sdk.api.c).
package com.sina.weibo.sdk.api;

import android.app.Activity;

public interface c {
	/** registerApp */
	boolean a();

	/** isWeiboAppSupportAPI */
	boolean b();

	/** sendRequest */
	boolean a(Activity activity, h request);
}
