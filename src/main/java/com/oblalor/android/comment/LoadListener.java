package com.oblalor.android.comment;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * One page of comments for the tab being shown: message 1 carries the comments (obj), the page
 * count (arg1) and the tab (arg2); message 2 tells of a failure.
 */
final class LoadListener implements HttpCompleteListener {
	final CommentDetailActivity activity;

	LoadListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onHttpComplete(HttpRequestEntry entry) {
		if (activity.isFinishing()) {
			return;
		}
		int tab = activity.currentTab;
		if (entry.state == 0 && entry.extra instanceof InputStream) {
			try {
				JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
				activity.handler.obtainMessage(1, json.optInt("total"), tab,
						CommentPost.parseComments(json.optJSONArray("comments"))).sendToTarget();
				return;
			} catch (Exception e) {
			}
		}
		activity.handler.obtainMessage(2, 0, tab).sendToTarget();
	}
}
