// Stand-in for the QQ open SDK's callback interface (obfuscated com.tencent.tauth.b.d).
package com.tencent.tauth.b;

public interface d {
	/** onFail */
	void a(int code, String message);

	/** onSuccess */
	void a(Object result);
}
