// Stand-in for the Weibo share SDK's API implementation (obfuscated com.sina.weibo.sdk.api.d_2): the Weibo client is not installed here, so a share comes back to the app's response activity as failed.
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class d_2 implements c {
	/** the action of the app's activity that takes Weibo's answer */
	public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

	public d_2(Context context, String appKey) {
	}

	@Override
	public boolean a() {
		return true;
	}

	@Override
	public boolean b() {
		return false;
	}

	/** The answer the Weibo client would send when it cannot share: code 2 (failed). */
	@Override
	public boolean a(Activity activity, h request) {
		Intent intent = new Intent(ACTION_RESPONSE);
		intent.setPackage(activity.getPackageName());
		intent.putExtra(EXTRA_ERRCODE, 2);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no response activity declared: nothing to tell
		}
		return false;
	}

	/** handleWeiboResponse */
	public boolean a(Intent intent, g_2 handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
			return false;
		}
		c_2 response = new c_2();
		response.b = intent.getIntExtra(EXTRA_ERRCODE, 2);
		handler.a(response);
		return true;
	}
}
