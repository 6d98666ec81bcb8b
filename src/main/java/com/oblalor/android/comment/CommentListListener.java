/*
 * Handles one loaded page of the user's comment records for a CommentRecordFragment. It reads the
 * page count and the comments from the response, then on the UI thread appends them, shows the
 * empty text when there are no records at all, and sets the footer to either more pages or the
 * last page.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Vector;

/**
 * One page of the user's comment records: {"total": page count, "comments": [...]}.
 */
final class CommentListListener implements HttpCompleteListener {
	final CommentRecordFragment fragment;

	CommentListListener(CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	public final void onHttpComplete(HttpRequestEntry entry) {
		// A response for an activity that is gone or finishing is dropped.
		if (fragment.activity == null || fragment.activity.isFinishing()) {
			return;
		}
		Vector page = null;
		int total = 0;
		if (entry.state == 0 && entry.extra instanceof InputStream) {
			try {
				JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
				total = json.optInt("total");
				page = CommentPost.parseCompanyComments(json.optJSONArray("comments"));
			} catch (Exception e) {
			}
		}
		final Vector comments = page;
		final int pages = total;
		fragment.activity.runOnUiThread(new Runnable() {
			public void run() {
				// A failed request or an unparsable body leaves the list unchanged and shows
				// footer state 2.
				if (comments == null) {
					fragment.listView.setFooterState(2);
					return;
				}
				fragment.items.addAll(comments);
				fragment.adapter.notifyDataSetChanged();
				fragment.noDataTextView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
				// pageIndex is the page just loaded. For example, with 5 pages, index 3 allows
				// more and index 4 is the last.
				if (fragment.query.pageIndex + 1 < pages) {
					fragment.listView.setFooterState(0);
				} else {
					fragment.listView.setLastPage();
				}
			}
		});
	}
}
