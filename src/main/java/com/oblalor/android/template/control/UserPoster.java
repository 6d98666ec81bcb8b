/*
 * Builds a form-encoded POST from the base parameters, the user's values and the uploaded image
 * URLs, sends it through HttpService and reports the parsed JSON result to the listener on the
 * main thread. onPublish fills an insertion-ordered map, encodes it as the body and stores the
 * request in mEntry. The completion callback acts only while that same entry is still current,
 * which is how onCancel and isPosting work with it.
 */
package com.oblalor.android.template.control;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.data.PostData;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 提交帖子：基础参数(城市、类目、登录信息)加上用户填写的数据和已上传图片的地址，
 * POST 到 users/{版本}/posts/{城市}/{类目}/{小类}，结果在主线程通知 {@link OnPostListener}。
 */
public class UserPoster {
	private static final int API_VERSION = 1;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
	 * completes the request.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the HTTP callback thread and the caller both read and clear it; non-null
	 * means a request is in flight.
	 */
	private volatile HttpRequestEntry mEntry;

	public void onPublish(ReleasableItem initData, ReleasableItem userData, ArrayList<String> imageUrls, boolean saveOnly,
		final OnPostListener listener, boolean isResume, int fromType) {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		putAll(params, initData);
		// Base data goes in first, so a user value with the same key replaces it while keeping the
		// key's original position.
		putAll(params, userData);
		if (imageUrls != null && !imageUrls.isEmpty()) {
			// Several URLs are sent as one comma-joined value, e.g. a and b become "a,b".
			params.put("images", TextUtils.join(",", imageUrls));
		}
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Both key and value are URL-encoded as UTF-8, so a value like "a b&c" is sent as
				// a+b%26c.
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			// Missing or non-numeric ids reach the builder as 0 through parse.
			HttpPost request = ApiRequestBuilder.buildPostWithSessionRequest(TemplateManager.getContext(),
				parse(params.get("city_composite_script_index")), parse(params.get("category_id")),
				parse(params.get("major_category_script_index")), parse(params.get("major_category_script_index")),
				params.get("SeqID"), API_VERSION, 1);
			StringEntity entity = new StringEntity(body.toString(), "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			request.setEntity(entity);
			// Captured before sending, so the listener gets the login id even though it is not
			// read from the response.
			final String userId = params.get("login_id");
			HttpRequestEntry entry = new HttpRequestEntry(0, request);
			entry.retryMode = 1;
			entry.setListener(new HttpCompleteListener() {
				@Override
				public void onHttpComplete(HttpRequestEntry done) {
					// A callback for an entry that onCancel cleared or that a newer publish
					// replaced is dropped without notifying.
					if (mEntry != done) {
						return; // cancelled
					}
					mEntry = null;
					boolean ok = false;
					String message = null;
					String detail = null;
					String postId = null;
					String puid = null;
					try {
						if (done.extra instanceof InputStream) {
							JSONObject json = new JSONObject(StreamUtils.readString((InputStream) done.extra));
							// Success means errCode equals 0, falling back to status when errCode
							// is absent and to -1 when both are missing, so a reply without either
							// counts as failure.
							ok = json.optInt("errCode", json.optInt("status", -1)) == 0;
							// The message comes from msg, or from errMessage when msg is absent.
							message = json.optString("msg", json.optString("errMessage", null));
							detail = json.optString("errDetail", null);
							postId = json.optString("postId", null);
							puid = json.optString("puid", null);
						}
					} catch (Exception e) {
						// A reply that cannot be read or parsed is reported as failure.
						ok = false;
					}
					// This is also reached when extra is not a stream, which reports failure with
					// all fields null.
					notifyOver(listener, ok, message, detail, postId, userId, puid);
				}
			});
			// Set before submit, so even a fast completion already sees its own entry as current.
			mEntry = entry;
			HttpService.getInstance().submit(entry);
		} catch (Exception e) {
			// Errors while building or submitting the request are reported as failure through the
			// same main-thread path.
			notifyOver(listener, false, null, null, null, null, null);
		}
	}

	private void notifyOver(final OnPostListener listener, final boolean ok, final String message, final String detail,
		final String postId, final String userId, final String puid) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener's remaining arguments are always passed as null or false here.
				listener.onPostOver(ok, message, detail, null, postId, null, userId, puid, false);
			}
		});
	}

	private static void putAll(Map<String, String> params, ReleasableItem data) {
		if (data instanceof PostData) {
			HashMap values = ((PostData) data).getPostData();
			for (Object o : values.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				if (e.getKey() != null && e.getValue() != null) {
					params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
		}
	}

	/**
	 * Returns 0 for null or non-numeric text, e.g. "12a" gives 0.
	 */
	private static int parse(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean isPosting() {
		return mEntry != null;
	}

	/**
	 * Clears mEntry before aborting, so any later callback for this entry fails the identity check
	 * and is dropped.
	 */
	public void onCancel() {
		HttpRequestEntry entry = mEntry;
		mEntry = null;
		if (entry != null) {
			entry.request.abort();
		}
	}
}
