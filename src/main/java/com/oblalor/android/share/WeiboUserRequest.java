/*
 * Fetches one Weibo user's details with a GET to the users/show endpoint, passing uid and handing
 * the result to the listener; the base class adds access_token.
 */
package com.oblalor.android.share;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.net.g;

/**
 * 获取微博用户的详细信息
 */
public final class WeiboUserRequest extends WeiboRequestBase
{
	public WeiboUserRequest(a_2 accessor)
	{
		super(accessor);
	}

	public void showUser(long uid, g listener)
	{
		k params = new k();
		params.a("uid", uid);
		request("https://api.weibo.com/2/users/show.json", params, "GET", listener);
	}
}
