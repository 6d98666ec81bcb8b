package com.oblalor.android.garield.searchroom;

import android.app.Activity;
import android.widget.Toast;

import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screens of one housing-request submit and the SMS verification, submits the request
 * with the verified phone and closes the screens once it went through. The reply is
 * {"status":0|n,"errDetail":"…"}: only status 0 verifies; a refusal (a wrong code) is told.
 */
final class SearchRoomRequestManager implements HttpCompleteListener {
	private static SearchRoomRequestManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();
	private SubmitCallback callback;
	private String code;
	private String phone;

	static synchronized SearchRoomRequestManager getInstance() {
		if (instance == null) {
			instance = new SearchRoomRequestManager();
		}
		return instance;
	}

	void addActivity(Activity activity) {
		activities.add(activity);
	}

	void release() {
		activities.clear();
		callback = null;
	}

	void setCallback(SubmitCallback callback) {
		this.callback = callback;
	}

	void setVerifyInfo(String code, String phone) {
		this.code = code;
		this.phone = phone;
	}

	/**
	 * Sends the SMS code with the phone it was sent to (UserPhoneAuth); verified asks the server
	 * to mark the request's phone as checked.
	 */
	void submit(boolean verified) {
		if (activities.isEmpty()) {
			return;
		}
		ApiRequest request = new ApiRequest();
		request.url = HttpRequestBuilder.usersBaseUrl;
		request.interfaceName = "UserPhoneAuth";
		request.addParam("phone", phone);
		request.addParam("code", code);
		request.addParam("verified", verified ? "1" : "0");
		request.setListener(this);
		HttpService.getInstance().submit(request);
	}

	@Override
	public void onHttpComplete(HttpRequestEntry entry) {
		final SubmitCallback target = callback;
		org.json.JSONObject reply = null;
		try {
			reply = entry.state == 0 ? new org.json.JSONObject(StreamUtils.readString((InputStream) entry.extra)) : null;
		} catch (Exception e) {
			reply = null;
		}
		final boolean ok = reply != null && reply.optInt("status", -1) == 0;
		final String refusal = reply == null ? "网络连接失败，请稍后重试" : reply.optString("errDetail");
		if (activities.isEmpty()) {
			return;
		}
		activities.get(activities.size() - 1).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					for (Activity activity : new ArrayList<Activity>(activities)) {
						activity.finish();
					}
				} else if (target != null) {
					Toast.makeText(activities.get(activities.size() - 1), refusal, Toast.LENGTH_SHORT).show();
					target.onCountdownFinished();
				}
			}
		});
	}
}
