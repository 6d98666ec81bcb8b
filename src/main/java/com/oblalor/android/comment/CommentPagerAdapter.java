/*
 * Pager adapter over a fixed two-entry list: position 0 is the activity's firstFragment and
 * position 1 its secondFragment, both taken once in the constructor.
 */
package com.oblalor.android.comment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class CommentPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	final CommentRecordActivity activity;

	private ArrayList fragments = new ArrayList();

	public CommentPagerAdapter(CommentRecordActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
		fragments.add(activity.firstFragment);
		fragments.add(activity.secondFragment);

	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged makes the pager recreate every
		// page.
		return -2;
	}

}
