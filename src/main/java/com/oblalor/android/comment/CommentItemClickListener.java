/*
 * Turns a click in the user's comment record list into a detail request. Headers are skipped, the
 * record is looked up in the fragment's items, and a progress dialog shows while either the
 * company detail or the post detail loads.
 */
package com.oblalor.android.comment;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.api2.ApiRequests;

/**
 * Opens what a comment record is about: a company (owner type 201) or a post.
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final CommentRecordFragment fragment;

	CommentItemClickListener(CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions include list headers, so these are subtracted; clicks on a header or past the
		// items fail the range check and are ignored.
		position -= fragment.listView.getHeaderViewsCount();
		if (position < 0 || position >= fragment.items.size()) {
			return;
		}
		CommentPost item = (CommentPost) fragment.items.get(position);
		CommentRecordActivity activity = fragment.activity;
		activity.showProgressDialog("正在加载...", true);
		ApiRequests.getInstance();
		if (item.ownerType == 201) {
			ApiRequests.requestWithType(activity, new CommentDetailListener(activity), item.puid, 0);
		} else {
			// category 2 is jobs
			ApiRequests.requestWithType(activity, new PostDetailCallback(activity, item.categoryId == 2 ? 2 : 1), item.puid, 0);
		}
	}
}
