package com.oblalor.android.lib.http;

import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * 一次请求的结果：errorCode 0 为成功(HTTP 200)，1 为网络异常，2 为非 200 应答；
 * content 为应答内容流，requestCode 为发起请求时附带的请求码，request 为该请求
 */
public class HttpResponse {
	public HttpRequestEntry request;
	public int errorCode;
	public Object content;
	public Object requestCode;
}
