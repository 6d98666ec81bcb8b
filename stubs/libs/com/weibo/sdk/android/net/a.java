// Stand-in for the old Weibo SDK's async request runner (obfuscated com.weibo.sdk.android.net.a): the Weibo API cannot be reached, so each request reports an error.
package com.weibo.sdk.android.net;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.j;
import com.weibo.sdk.android.k;

public class a {
	/** request */
	public static void a(final String url, k params, String httpMethod, final g listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(new j("Weibo API not available: " + url));
			}
		});
	}
}
