// Stand-in for the WeChat SDK's base response (obfuscated com.tencent.mm.sdk.d.b_2).
package com.tencent.mm.sdk.d;

public abstract class b_2 {
	/** errCode: 0 ok, -1 error, -2 cancelled, -4 denied */
	public int a;
	/** errStr */
	public String b;

	/** getType */
	public abstract int a();
}
