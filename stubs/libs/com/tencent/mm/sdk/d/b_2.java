// Stand-in for the WeChat SDK's base response (obfuscated com.tencent.mm.sdk.d.b_2).
package com.tencent.mm.sdk.d;

import android.os.Bundle;

public abstract class b_2 {
	/** errCode: 0 ok, -1 error, -2 cancelled, -4 denied */
	public int a;
	/** errStr */
	public String b;

	/** getType */
	public abstract int a();

	/** fromBundle: the fields under the keys the WeChat client hands them */
	public void a(Bundle bundle) {
		a = bundle.getInt("_wxapi_baseresp_errcode", -1);
		b = bundle.getString("_wxapi_baseresp_errstr");
	}
}
