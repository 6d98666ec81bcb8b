/*
 * Tap handler for one JobOption row: it switches the option's state between 1 and 2 through
 * ResumeListAdapter.updateOptionState at the stored position.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

import com.oblalor.android.jobs.detail.JobOption;

final class CategoryOptionClickListener implements View.OnClickListener {
	final ResumeListAdapter owner;
	final JobOption item;
	final int position;

	CategoryOptionClickListener(ResumeListAdapter owner,
			JobOption jobOption, int position) {
		this.owner = owner;
		this.item = jobOption;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The state is read at click time, so repeated taps keep alternating, and any value other
		// than 1 or 2 is left unchanged.
		int state = this.item.state;
		// 在状态1和2之间切换
		if (state == 1)
			ResumeListAdapter.updateOptionState(this.owner, this.position, 2);
		else if (state == 2)
			ResumeListAdapter.updateOptionState(this.owner, this.position, 1);
	}
}
