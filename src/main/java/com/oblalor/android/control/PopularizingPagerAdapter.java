/*
 * Fragment pager adapter over a fixed list of two fragments, built once in the constructor: an
 * AgentPublishFragment at position 0 and a ServiceShopFragment at position 1.
 */
package com.oblalor.android.control;

import android.support.v4.app.Fragment;

import com.oblalor.android.publish.AgentPublishFragment;
import com.oblalor.android.publish.ServiceShopFragment;

import java.util.ArrayList;

final class PopularizingPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final GanjiPopularizingCenterActivity activity;
	private ArrayList fragments;

	public PopularizingPagerAdapter(
			GanjiPopularizingCenterActivity ganjipopularizingcenteractivity,
			android.support.v4.app.FragmentManager manager) {
		super(manager);
		this.fragments = new ArrayList();
		this.activity = ganjipopularizingcenteractivity;
		// The same instances are stored on the activity so it can reach them directly. getItem
		// returns them by position, so any index above 1 throws and the count stays at 2.
		activity.houseAgentFragment = new AgentPublishFragment();
		activity.serviceShopFragment = new ServiceShopFragment();
		this.fragments.add(activity.houseAgentFragment);
		this.fragments.add(activity.serviceShopFragment);
		
	}

	@Override
	public Fragment getItem(int i) {
		return (Fragment) this.fragments.get(i);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
