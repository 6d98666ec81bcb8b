/*
 * Handles one page of the company list response. It parses "data" into a CompanyQuery, stores the
 * total page count in the activity's currentPage, and passes the result to ListUpdateRunnable on
 * the UI thread. Each failure has its own runnable: a non-zero state, a missing or non-stream
 * body, missing data, a non-zero status, or an exception while parsing.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class ListLoadCallback implements HttpCompleteListener {

	final GoodCompanyActivity activity;

	ListLoadCallback(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	public void onHttpComplete(HttpRequestEntry entry) {
		// A finishing activity gets no update at all, not even error feedback.
		if (activity.isFinishing()) {
			return;
		}
		if (entry.state == 0) {
			if (entry.extra != null) {
				if (entry.extra instanceof InputStream) {
					InputStream in = (InputStream) entry.extra;
					try {
						String s2 = StreamUtils.readString(in);
						JSONObject o = new JSONObject(s2);
						String status = o.optString("status");
						String msg = o.optString("errMessage");
						String des = o.optString("errDetail");
						if ("0".equals(status)) {
							JSONObject data = o.optJSONObject("data");
							if (data != null) {

								CompanyQuery q = CompanyQuery.parse(data, activity.listType);
								// Ceiling division of totalCount by pageSize. With pageSize 20, 45
								// items leave remainder 5, giving 2 + 1 = 3 pages, while 40 items
								// give exactly 2. A pageSize of 0 would throw ArithmeticException,
								// which the catch below treats as a parse error.
								activity.currentPage = q.totalCount
										% activity.query.pageSize == 0 ? q.totalCount
										/ activity.query.pageSize
										: (q.totalCount / activity.query.pageSize) + 1;
								activity.runOnUiThread(new ListUpdateRunnable(this, q));
							} else {
								activity.runOnUiThread(new NoDataRetryRunnable(this));
							}
						} else {
							// Server-reported failures pass errDetail along so the toast shows the
							// server's own text.
							activity.runOnUiThread(new ServerErrorRetryRunnable(this, des));
						}
					} catch (Exception e) {
						Logger.error("lumo", e.getMessage());
						activity.runOnUiThread(new ParseErrorRetryRunnable(this));
					}
				} else {
					activity.runOnUiThread(new NoDataRetryRunnable(this));
				}
			} else {
				activity.runOnUiThread(new NoDataRetryRunnable(this));
			}
		} else {
			activity.runOnUiThread(new NetworkErrorRunnable(this));
		}
	}
}
