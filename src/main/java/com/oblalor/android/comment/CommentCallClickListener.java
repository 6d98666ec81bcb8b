/*
 * Click handler for one row's serve-comment button. It keeps the row's CommentPost and list
 * position and passes both to the adapter's activity through onServeCommentClick.
 */
package com.oblalor.android.comment;

import android.view.View;

final class CommentCallClickListener implements View.OnClickListener {
	final CommentRecordAdapter adapter;
	final CommentPost item;
	final int position;

	CommentCallClickListener(CommentRecordAdapter adapter, CommentPost item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public final void onClick(View v) {
		//服务评价
		adapter.activity.onServeCommentClick(item, position);
	}

}
