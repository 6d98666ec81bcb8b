/*
 * Logs the delete event and asks the activity to delete the post at the adapter's
 * expandedPosition, passing the adapter's mode. It is attached only inside the expanded row's
 * menu, so it relies on expandedPosition pointing at a PostItem.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class DeleteClickListener implements View.OnClickListener {

	final MemberCenterAdapter adapter;
	DeleteClickListener(MemberCenterAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		Analytics.onEvent(adapter.activity, "bn_publishlist_edit", "功能按钮的名字", "删除");
		PostItem item = (PostItem) adapter.mContent.get(adapter.expandedPosition);
		adapter.activity.deletePost(item, adapter.mode);
	}
}
