package com.oblalor.android.control;

import android.view.View;

/**
 * A tap on the detail layout while the error view shows requests the xiaoqu detail again;
 * otherwise it does nothing.
 */
final class DetailClickListener implements View.OnClickListener {
	final XiaoquDetailActivity activity;

	DetailClickListener(XiaoquDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.errorView.getVisibility() == View.VISIBLE) {
			activity.errorView.setVisibility(View.GONE);
			activity.openCalledComment();
		}
	}
}
