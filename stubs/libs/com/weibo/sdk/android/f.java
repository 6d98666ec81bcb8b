// Stand-in for the old Weibo SDK's auth listener (obfuscated com.weibo.sdk.android.f).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface f {
	/** onComplete */
	void a(Bundle values);

	/** onCancel */
	void a();

	/** onError */
	void a(i error);

	/** onWeiboException */
	void a(j exception);
}
