/*
 * Handles the reply to a xiaoqu request. It parses the body into a XiaoquIndex, then on the UI
 * thread dismisses the progress dialog and either shows the no-data layout or stores the items as
 * searchResults and refreshes the adapter. showTyped decides whether the picker also switches to
 * searchMode 2.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.data.datamodel.XiaoquIndex;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply of the xiaoqu request (GetBiotope): {"status":0,"data":[{"id","name","pinyin","latlng"}]}.
 * The xiaoqu become the search results, shown by street (showTyped) or as a plain list; none or a
 * failure shows the empty layout.
 */
final class XiaoquLoadCallback implements HttpCompleteListener {
	final XiaoQuListActivity activity;
	final boolean showTyped;

	XiaoquLoadCallback(XiaoQuListActivity activity, boolean showTyped) {
		this.activity = activity;
		this.showTyped = showTyped;
	}

	@Override
	public void onHttpComplete(HttpRequestEntry entry) {
		XiaoquIndex index = null;
		if (entry.state == 0 && entry.extra instanceof InputStream) {
			try {
				JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
				JSONArray data = json.optJSONArray("data");
				// A missing status counts as -1, so only an explicit 0 with a data array is
				// accepted; any read or parse exception leaves index null, which is shown as no
				// data.
				if (json.optInt("status", -1) == 0 && data != null) {
					index = new XiaoquIndex(data.toString());
				}
			} catch (Exception e) {
			}
		}
		final XiaoquIndex result = index;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismissed on every outcome, before the empty check.
				activity.dismissProgressDialog();
				if (result == null || result.items.isEmpty()) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
					return;
				}
				activity.searchResults = result.items;
				if (showTyped) {
					// Without showTyped, searchMode keeps its current value.
					activity.searchMode = 2;
				}
				activity.refreshAdapter(showTyped);
			}
		});
	}
}
