/*
 * Toggles the call history list between normal and edit mode. Leaving edit mode always works.
 * Entering it needs at least one loaded record; otherwise a toast reports there are none. Either
 * way the empty view and edit button are refreshed afterwards, and a_2.a is called first only when
 * crashReportingEnabled is set.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.umeng.a.a_2;

final class EditToggleClickListener implements View.OnClickListener {
	final CallHistoryActivity activity;

	EditToggleClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (GJApplication.crashReportingEnabled) {
			a_2.a(activity, "PhoneRecord_bn_edit");
		}
		if (activity.adapter.isEditable()) {
			activity.adapter.setEditable(false);
		} else {
			if (activity.records == null || activity.records.size() == 0) {
				activity.toast(activity.getString(R.string.call_history_prompt_no_any_record));
			} else {
				activity.adapter.setEditable(true);
			}
		}
		activity.updateEmptyView();
		activity.updateEditButton();
	}
}
