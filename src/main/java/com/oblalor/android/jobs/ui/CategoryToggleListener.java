/*
 * Click listener bound to one row position; each tap is forwarded to
 * ResumeListAdapter.onCategoryToggle together with the owning adapter.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class CategoryToggleListener implements View.OnClickListener {
	final ResumeListAdapter owner;
	final int position;

	CategoryToggleListener(ResumeListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		ResumeListAdapter.onCategoryToggle(this.owner, this.position);
	}
}
