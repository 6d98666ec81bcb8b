// Stand-in for the old Weibo SDK's request listener (obfuscated com.weibo.sdk.android.net.g).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.j;

public interface g {
	/** onComplete */
	void a(String response);

	/** onError */
	void a(j exception);
}
