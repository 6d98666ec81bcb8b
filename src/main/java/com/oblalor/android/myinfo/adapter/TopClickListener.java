/*
 * Logs the top event and disables deleteLayout in the menu it was bound with, blocking repeat taps
 * until the next rebind. It then asks the activity to stick the post at expandedPosition to the
 * top. A null slot at that index skips the call but leaves the button disabled.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class TopClickListener implements View.OnClickListener {
	final MenuViewHolder holder;
	final MemberCenterAdapter adapter;
	TopClickListener(MemberCenterAdapter adapter, MenuViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public final void onClick(View v) {
		Analytics.onEvent(adapter.activity, "bn_publishlist_edit", "功能按钮的名字", "置顶");

		holder.deleteLayout.setEnabled(false);
		holder.deleteLayout.setFocusable(false);

		PostItem item = (PostItem) adapter.mContent.get(adapter.expandedPosition);
		if (item != null) {
			adapter.activity.stickPostToTop(item);
		}
	}
}
