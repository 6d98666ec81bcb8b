/*
 * Caches the seven child views of one comment-record row, so the adapter can bind recycled rows
 * without repeated findViewById lookups.
 */
package com.oblalor.android.comment;

import android.widget.Button;
import android.widget.TextView;

final class CommentViewHolder {

	final CommentRecordAdapter adapter;

	TextView commentTypeView;
	TextView gradeView;
	Button serveButton;
	TextView titleView;
	TextView companyView;
	TextView contactView;
	TextView timeView;

	CommentViewHolder(CommentRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
