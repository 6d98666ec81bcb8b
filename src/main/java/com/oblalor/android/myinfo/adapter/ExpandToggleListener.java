/*
 * Toggles one row open or closed, using each PostItem's checked flag and the adapter's
 * expandedPosition. It first clears a different, in-range expanded row, then flips this item and
 * records its position when the item opens. Finally it redraws the list and notifies the activity.
 */
package com.oblalor.android.myinfo.adapter;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class ExpandToggleListener implements View.OnClickListener {
	final PostItem item;
	final int position;
	final MemberCenterAdapter adapter;
	ExpandToggleListener(MemberCenterAdapter adapter, PostItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The tracker event fires only when collapsing an already expanded item, and only in modes
		// 0 and 2.
		if (item.checked) {
			if (adapter.mode == 0) {
				ClientApplication.getTracker().trackEvent(725);
			} else if (adapter.mode == 2) {
				ClientApplication.getTracker().trackEvent(728);
			}
		}
		// The range check skips clearing when expandedPosition is -1 or is not below getCount.
		if ((adapter.expandedPosition != position)
				&& (adapter.expandedPosition >= 0)
				&& (adapter.expandedPosition < adapter.getCount())) {
			((PostItem) adapter.mContent.get(adapter.expandedPosition)).checked = false;
			adapter.expandedPosition = -1;
		}

		// switch expand status
		item.checked = !item.checked;
		if (item.checked) {
			adapter.expandedPosition = position;
			adapter.expandedPosition = position;
		}

		// notify & update view
		adapter.notifyDataSetChanged();

		// Passes the position captured when the row was bound.
		adapter.activity.onExpandToggled(position);
	}
}
