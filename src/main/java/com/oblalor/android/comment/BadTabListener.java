/*
 * Click handler that switches the comment detail screen to tab 4, the tab listing bad comments.
 */
package com.oblalor.android.comment;

import android.view.View;

final class BadTabListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	BadTabListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		CommentDetailActivity.switchTab(activity, 4);
	}
}
