/*
 * Handles the HTTP response that supplies a user id during launch. onHttpComplete runs first: on
 * state 0 it reads the response body, takes "userid" from its JSON, replaces entry.extra with that
 * string or null, and then passes the entry to the superclass. onComplete reads extra back as a
 * String; an empty result shows a retry-or-cancel dialog, while a usable id is saved and the
 * launch continues.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class LaunchUserIdCallback extends HttpResponseHandler {
	final LaunchActivity activity;

	LaunchUserIdCallback(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHttpComplete(HttpRequestEntry entry) {
		if (activity.isFinishing()) {
			return;
		}

		if (entry.state == 0) {
			// userId stays null for an empty body, invalid JSON or a missing "userid" key, because
			// parse errors are swallowed.
			String userId = null;
			InputStream is = (InputStream) entry.extra;
			String contents = StreamUtils.readString(is);
			if (contents.length() > 0) {
				try {
					userId = new JSONObject(contents).getString("userid");
				} catch (Exception e) {
				}
			}
			// From here extra holds a String or null instead of the response stream, which is the
			// form onComplete expects.
			entry.extra = userId;
		}
		super.onHttpComplete(entry);
	}

	@Override
	public void onComplete(HttpRequestEntry entry) {
		String userId = null;
		try {
			// When the state was not 0, extra was never replaced and may not be a String; the
			// failed cast is caught and leaves userId null, so the failure dialog appears.
			userId = (String) entry.extra;
		} catch (Exception e) {
		}

		// A null id and an empty id both count as failure.
		if ((userId == null) || (userId.length() <= 0)) {
			activity.showConfirmDialog("提示",
					"网络连接错误，请重试！",
					new LaunchRetryClickListener(this),
					new LaunchCancelClickListener(this));
		} else {
			AppDataHelper.saveUuid(userId, activity);

			// The id is saved before continueLaunch, so the rest of the launch runs with it
			// stored.
			LaunchActivity.continueLaunch(activity);
		}
	}
}
