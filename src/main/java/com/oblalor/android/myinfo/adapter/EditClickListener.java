/*
 * Logs the edit event and disables the edit button of the menu it was bound with, which blocks
 * further taps until getView rebuilds that menu. It then passes the PostItem at expandedPosition
 * to the activity's editPost.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class EditClickListener implements View.OnClickListener {

	final MenuViewHolder holder;
	final MemberCenterAdapter adapter;
	EditClickListener(MemberCenterAdapter adapter, MenuViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onClick(View v) {
		Analytics.onEvent(adapter.activity, "bn_publishlist_edit", "功能按钮的名字", "修改");

		holder.editLayout.setEnabled(false);
		holder.editLayout.setFocusable(false);

		PostItem item = ((PostItem) adapter.mContent.get(adapter.expandedPosition));

		adapter.activity.editPost(item);
	}
}
