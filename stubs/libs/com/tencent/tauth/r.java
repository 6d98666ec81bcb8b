// Stand-in for the QQ open SDK's authorize entry (obfuscated com.tencent.tauth.r): the QQ sign-in cannot run here, so it answers as a cancelled sign-in.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class r {
	/** Broadcasts the sign-in outcome as the browser flow would: here always the error "access_denied". */
	public static void a(Context context, String token, String scope, String appId, String target,
			String callback, String arg6, String arg7) {
		Intent intent = new Intent("com.tencent.auth.BROWSER");
		intent.putExtra("error", "access_denied");
		context.sendBroadcast(intent);
	}
}
