/*
 * Logs the refresh event and passes the PostItem at expandedPosition to the activity's
 * refreshPost. getView binds it to topLayout, where PostActionListener replaces it for items with
 * refresh set.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class RefreshClickListener implements View.OnClickListener {

	final MemberCenterAdapter adapter;
	RefreshClickListener(MemberCenterAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		Analytics.onEvent(adapter.activity, "bn_publishlist_edit", "功能按钮的名字", "刷新");
		// refresh button
		PostItem item = (PostItem) adapter.mContent.get(adapter.expandedPosition);
		adapter.activity.refreshPost(item);
	}
}
