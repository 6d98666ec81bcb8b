// Stand-in for the old Weibo SDK's sign-in helper (obfuscated com.weibo.sdk.android.a.a): the Weibo client is not installed here, so the sign-in ends as cancelled.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.f;

public class a {
	public a(Activity activity, b_2 weibo) {
	}

	/** authorize: reports onCancel on the main looper */
	public void a(final f listener, String arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a();
			}
		});
	}
}
