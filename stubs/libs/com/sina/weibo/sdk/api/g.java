// Stand-in for the Weibo share SDK's request from the Weibo client (obfuscated com.sina.weibo.sdk.api.g).
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class g {
	/** transaction */
	public String a_3;

	public g(Bundle bundle) {
		a_3 = bundle.getString("_weibo_transaction");
	}
}
