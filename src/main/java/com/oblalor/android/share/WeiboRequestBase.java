/*
 * Base for Weibo API calls. The constructor stores the value auth.b() returns, when auth is
 * non-null. request() adds that value under access_token to the given params and passes api,
 * params, method and listener to the SDK's static network call.
 */
package com.oblalor.android.share;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.net.g;

/**
 * 封装新浪微博的请求管理类
 */
public abstract class WeiboRequestBase
{
	private a_2 auth;

	private String accessToken;

	public WeiboRequestBase(a_2 auth)
	{
		this.auth = auth;
		// With a null auth the cached value stays null and is still added under access_token.
		if (this.auth != null)
		{
			accessToken = this.auth.b();
		}
	}

	protected final void request(String api, k params, String httpMethod, g listener)
	{
		params.a("access_token", accessToken);
		com.weibo.sdk.android.net.a.a(api, params, httpMethod, listener);
	}
}
