/*
 * Switches the comment screen to tab 2 on click; RefreshListener reads goodPage for that tab.
 */
package com.oblalor.android.comment;

import android.view.View;

final class GoodTabListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	GoodTabListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		CommentDetailActivity.switchTab(activity, 2);
	}
}
