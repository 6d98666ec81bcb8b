/*
 * Supplies the calculator's three loan pages to the ViewPager. The constructor creates the
 * fragments once and stores them on the activity, so the activity and the adapter share the same
 * instances.
 */
package com.oblalor.android.calculator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class CalculatorPagerAdapter extends FragmentStatePagerAdapter {
    final CalculateActivity activity;

    CalculatorPagerAdapter(CalculateActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        activity.firstFragment = new CommercialLoanFragment();
        activity.secondFragment = new FundLoanFragment();
        activity.thirdFragment = new CombinedLoanFragment();
    }

    @Override
    public final Fragment getItem(int position) {
        // Any position other than 0 or 1 yields the third fragment, which has loan type 2.
        return position == 0 ? activity.firstFragment : (position == 1 ? activity.secondFragment : activity.thirdFragment);
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
