/*
 * Texts the numbers in commentData.phone, read when the view is clicked, through
 * CommentDetailActivity.smsPhones.
 */
package com.oblalor.android.comment;

import android.view.View;

final class SmsClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	SmsClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		CommentDetailActivity.smsPhones(activity, activity.commentData.phone);
	}
}
