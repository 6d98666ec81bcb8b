/*
 * Caches the checkbox image and text views of one comment row as that row's tag, so
 * CompanyCommentAdapter looks them up only on inflation. It also keeps a reference to the owning
 * adapter.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CompanyCommentViewHolder {
	ImageView checkBox;
	TextView contentText;
	final CompanyCommentAdapter owner;

	CompanyCommentViewHolder(CompanyCommentAdapter owner) {
		this(owner, (byte) 0);
	}

	private CompanyCommentViewHolder(CompanyCommentAdapter owner,
			byte unused) {
		this.owner = owner;
	}
}
