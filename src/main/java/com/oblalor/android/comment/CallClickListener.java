/*
 * When clicked, passes the phone of the activity's current comment data to callPhones.
 */
package com.oblalor.android.comment;

import android.view.View;

final class CallClickListener implements View.OnClickListener {
	final CommentDetailActivity activity;

	CallClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		CommentDetailActivity.callPhones(activity, activity.commentData.phone);
	}
}
