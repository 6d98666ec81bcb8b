/*
 * Click handler that switches the comment detail screen to tab 1, the tab listing all comments.
 */
package com.oblalor.android.comment;

import android.view.View;

final class AllTabListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	AllTabListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		CommentDetailActivity.switchTab(activity, 1);
	}
}
