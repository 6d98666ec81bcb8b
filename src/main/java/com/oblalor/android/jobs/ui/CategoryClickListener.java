/*
 * Click listener bound to one row position; each tap is forwarded to
 * ResumeListAdapter.onCategoryClick together with the owning adapter.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
	final int position;
	final ResumeListAdapter owner;

	CategoryClickListener(ResumeListAdapter owner,
			int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		ResumeListAdapter.onCategoryClick(this.owner, this.position);
	}
}
