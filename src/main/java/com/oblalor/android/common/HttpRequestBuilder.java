/*
 * Builds Apache HttpClient requests for the app's backend services. buildApiRequest and
 * buildUsersRequest pick a base URL, and buildRequestWithParams joins a parameter map into a
 * key=value&... string. buildHttpRequest turns that string into a form-encoded POST body or a GET
 * query string and adds the common headers. When GJApplication.crashReportingEnabled is set, the
 * map-based builders add schema=1, creating the map if it is null. The URL fields are public and
 * static, so changing one affects every later request.
 */
package com.oblalor.android.common;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.login.LoginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * 组织Http数据请求
 */
public class HttpRequestBuilder {

	/**
	 * Used as the base by buildApiRequest; the interface name goes in a header and is not appended
	 * to this URL.
	 */
	public static String dataShareUrl = "http://api.example/datashare/";
	public static String usersBaseUrl = "http://api.example/users/";

	public static String clientLogUrl = "http://logs.example/ClientLog.ashx";
	public static String clientCommercialLogUrl = "http://logs.example/clientcommerciallog.ashx";

	public static String pushUrl = "http://api.example/push";

	public static String webappUrl = "http://webapp.example";
	public static String webappStaticUrl = "http://static.example/src/att/mobile/webapp/";

	public static String backendUrl = "http://backend.example/";

	public static String usersApiUrl = "http://api.example/users";
	public static String dataSharingUrl = "http://api-alt.example:80/DataSharing.aspx";

	public static String dataShareMirrorUrl = "http://api.example/datashare/";

	public static String visitCountUrl = "http://analytics.example/rta/"
			+ "?method=getSimpleCounts&puids=";

	public static String postsUrl = "http://api.example/posts/";
	public static String postsMirrorUrl = "http://api.example/posts/";

	public static String jiaoyouUrl = "http://backend.example/jiaoyou/";
	public static String backendBaseUrl = "http://backend.example/";

	public static HttpUriRequest buildApiRequest(Context context,
			Map<String, String> params, String contentFormat,
			String interfaceName, boolean isPost) {
		if (GJApplication.crashReportingEnabled) {
			if (params == null) {
				params = new HashMap<String, String>();
			}

			// The caller's map is modified, so the caller sees the added schema entry.
			params.put("schema", "1");
		}

		String baseUrl = null;
		// Only these five interface names are routed to postsUrl, and every other name uses
		// dataShareUrl; interfaceName must not be null here.
		if (interfaceName.contentEquals("JudgeCompanyCommentAuthority")
				|| interfaceName.contentEquals("CreateCompanyComment")
				|| interfaceName.contentEquals("JudgePubWantedPostAuthority")
				|| interfaceName.contentEquals("JudgePubServiceStoreAuthority")
				|| interfaceName.contentEquals("CreateCompany")) {
			baseUrl = postsUrl;
		} else {
			baseUrl = dataShareUrl;
		}

		return buildRequestWithParams(context, baseUrl, params, contentFormat,
				interfaceName, isPost);
	}

	/**
	 * 用户接口请求，总是以POST方式发送
	 */
	public static HttpUriRequest buildUsersRequest(Context context,
			Map<String, String> params, String contentFormat,
			String interfaceName, boolean isPost) {
		if (GJApplication.crashReportingEnabled) {
			if (params == null) {
				params = new HashMap<String, String>();
			}

			params.put("schema", "1");
		}

		// Passes true for POST whatever isPost holds, as the method's doc states.
		return buildRequestWithParams(context, usersBaseUrl, params,
				contentFormat, interfaceName, true);
	}

	public static HttpPost buildJsonPostRequest(Context context,
			String paramString, String interfaceName) {
		// The whole JSON string becomes the value of a single URL-encoded jsonArgs form field.
		paramString = "jsonArgs=" + URLEncoder.encode(paramString);
		// The cast holds because isPost is true, which makes buildHttpRequest return an HttpPost.
		HttpPost httpPost = (HttpPost) buildHttpRequest(context, backendUrl,
				paramString, "json2", interfaceName, true);
		httpPost.setHeader("Accept-Encoding", "gzip");
		return httpPost;
	}

	public static HttpUriRequest buildRequestWithParams(Context context,
			String baseUrl, Map<String, String> params,
			String contentFormat, String interfaceName, boolean isPost) {
		StringBuilder paramString = new StringBuilder();

		if (GJApplication.crashReportingEnabled) {
			if (params == null) {
				params = new HashMap<String, String>();
			}

			params.put("schema", "1");
		}

		// Pairs are joined in the map's iteration order with keys and values appended as given,
		// and the trailing '&' is dropped. For example, {a=1, b=2} gives "a=1&b=2" (a HashMap may
		// order them differently), while a null or empty map gives an empty string.
		if (params != null && params.size() > 0) {
			Set<String> keys = params.keySet();

			for (String key : keys) {
				paramString.append(key).append('=').append(params.get(key)).append(
						'&');
			}
			paramString.deleteCharAt(paramString.length() - 1);
		}

		return buildHttpRequest(context, baseUrl, paramString.toString(),
				contentFormat, interfaceName, isPost);
	}

	public static HttpUriRequest buildHttpRequest(Context context,
			String baseUrl, String paramString, String contentFormat,
			String interfaceName, boolean isPost) {
		StringBuilder urlStringBuilder = new StringBuilder(baseUrl);
		HttpUriRequest request = null;

		// POST sends the string as a UTF-8 x-www-form-urlencoded body, while GET appends it to the
		// URL.
		if (isPost) {
			request = new HttpPost(urlStringBuilder.toString());
			if (paramString != null && paramString.length() > 0) {
				StringEntity requestBodyEntity;
				try {
					requestBodyEntity = new StringEntity(paramString.toString(), "UTF-8");
					requestBodyEntity
							.setContentType("application/x-www-form-urlencoded");
					((HttpPost) request).setEntity(requestBodyEntity);
				} catch (UnsupportedEncodingException e) {
					// unlikely to happen
				}
			}
		} else {
			if (paramString != null && paramString.length() > 0) {
				// Uses '&' when the base already holds a query, as visitCountUrl does. For
				// example, a base ending in "puids=" plus "a=1" gives "...puids=&a=1".
				if (urlStringBuilder.indexOf("?") == -1) {
					urlStringBuilder.append('?');
				} else {
					urlStringBuilder.append('&');
				}
				urlStringBuilder.append(paramString);
			}

			request = new HttpGet(urlStringBuilder.toString());
		}

		// Every request carries the customerId, clientAgent, versionId and model headers; the
		// optional headers below are added only when their value is non-empty.
		String clientAgent = GJApplication.getDeviceDescriptor();
		String model = context.getResources().getString(R.string.model);
		String versionId = context.getResources().getString(R.string.versionId);

		request.addHeader("customerId", GJApplication.customerId);
		request.addHeader("clientAgent", clientAgent);
		request.addHeader("versionId", versionId);
		request.addHeader("model", model);

		if (contentFormat != null) {
			request.addHeader("contentformat", contentFormat);
		}

		String userId = AppDataHelper.getUuid(context);

		if (userId != null && userId.length() > 0) {
			request.addHeader("userId", userId);
		}

		String token = LoginManager.getToken(context);
		if (token != null && token.length() > 0) {
			request.addHeader("Token", token);
		}

		String agencyId = GJApplication.getAgencyId();
		if (agencyId != null && agencyId.length() > 0) {
			request.addHeader("agency", agencyId);
		}

		String clientTest = context.getResources().getString(R.string.clientTest);
		if (clientTest != null && clientTest.length() > 0) {
			request.addHeader("clientTest", clientTest);
		}

		// The interface name is sent only in this header, and the URL stays the base URL.
		if (interfaceName != null) {
			request.addHeader("interface", interfaceName);
		}

		return request;
	}
}
