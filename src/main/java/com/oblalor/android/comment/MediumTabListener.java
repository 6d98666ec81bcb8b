/*
 * Switches the comment screen to tab 3 on click; RefreshListener reads mediumPage for that tab.
 */
package com.oblalor.android.comment;

import android.view.View;

final class MediumTabListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	MediumTabListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		CommentDetailActivity.switchTab(activity, 3);
	}
}
