/*
 * Pager adapter holding the four history tabs in a fixed order: browse, filter, search and call.
 * The constructor creates each fragment and also stores it on the HistoryActivity, so the activity
 * works with the same instances the pager displays.
 */
package com.oblalor.android.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

final class HistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    public HistoryPagerAdapter(HistoryActivity paramHistoryActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = paramHistoryActivity;
        // Building a new adapter replaces the fragments the activity holds with fresh ones.
        paramHistoryActivity.browseFragment = new BrowseHistoryFragment();
        this.fragments.add(paramHistoryActivity.browseFragment);
        paramHistoryActivity.filterFragment = new FilterHistoryFragment();
        this.fragments.add(paramHistoryActivity.filterFragment);
        paramHistoryActivity.searchFragment = new SearchHistoryFragment();
        this.fragments.add(paramHistoryActivity.searchFragment);
        paramHistoryActivity.callFragment = new CallHistoryFragment();
        this.fragments.add(paramHistoryActivity.callFragment);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int paramInt) {
        // Positions 0 to 3 follow the order of the add calls, and any other position throws from
        // ArrayList.get.
        return (Fragment) this.fragments.get(paramInt);
    }

    final HistoryActivity activity;
    private ArrayList fragments = new ArrayList();
}
