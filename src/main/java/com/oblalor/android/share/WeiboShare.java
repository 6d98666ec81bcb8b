/*
 * Shares a webpage to Weibo through a static SDK api object that register creates once. share()
 * builds the message from this instance's title, description, thumbnail and url, then sends it
 * with the stored activity. share() calls api directly, so register must run first. The static
 * extras bundle, when set, supplies the request's a_3 value; otherwise the current time in
 * milliseconds is used.
 */
package com.oblalor.android.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.c;
import com.sina.weibo.sdk.api.g;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.n;

/**
 * 封装新浪微博的分享
 */
public final class WeiboShare
{
	/**
	 * 注册该app到新浪微博
	 * @param context 上下文一般用Activity
	 */
	public static void register(Context context)
	{
		// The api object is created only on the first call, but api.a() runs on every call.
		if (api == null)
		{
			api = a_2.a(context, "YOUR_WEIBO_APP_KEY");
		}
		api.a();
	}

	// 新浪微博客户端api
	public static c api = null;

	public String title;
	private Activity activity;
	public String description;
	public Bitmap thumbnail;
	public String url;
	public static Bundle extras;

	// 构造方法
	public WeiboShare(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * 分享网页到新浪微博
	 */
	public void share()
	{
		// api.b()返回false时使用默认url
		if (api.b() == false)
		{
			// This replaces any url the caller set, adding the current milliseconds.
			url = "http://sina.com?eet" + System.currentTimeMillis();
		}

		// 创建分享请求
		n mMediaObject = new n(); // 创建媒体对象
		// 设置网页Media对象
		WebpageObject webpage = new WebpageObject();
		webpage.c = com.sina.weibo.sdk.c.b.a();
		webpage.d = title;
		webpage.e = description;
		if (null != thumbnail)
		{
			webpage.a(thumbnail);
		}
		webpage.a_3 = url;
		// 设置媒体对象
		mMediaObject.a = webpage;

		h mRequest = new h(); // 创建多媒体方式消息对象
		// extras is static, so a bundle set for one share applies to every later instance until
		// changed.
		if (null != extras)
		{
			g mRequestInfo = new g(extras);
			mRequest.a_3 = mRequestInfo.a_3;
		}
		else
		{
			mRequest.a_3 = String.valueOf(System.currentTimeMillis());
		}
		mRequest.b = mMediaObject;

		api.a(activity, mRequest);
	}
}
