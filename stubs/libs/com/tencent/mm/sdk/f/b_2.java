// Stand-in for the WeChat SDK's response handler interface (obfuscated com.tencent.mm.sdk.f.b_2).
package com.tencent.mm.sdk.f;

public interface b_2 {
	/** onResp */
	void a(com.tencent.mm.sdk.d.b_2 resp);
}
