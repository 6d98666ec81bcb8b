// Stand-in for the WeChat SDK's pay response (obfuscated com.tencent.mm.sdk.e.c_2).
package com.tencent.mm.sdk.e;

import android.os.Bundle;

import com.tencent.mm.sdk.d.b_2;

public class c_2 extends b_2 {
	/** extData */
	public String g;

	/** getType: pay */
	@Override
	public int a() {
		return 5;
	}

	/** fromBundle */
	@Override
	public void a(Bundle bundle) {
		super.a(bundle);
		g = bundle.getString("_wxapi_payresp_extdata");
	}
}
