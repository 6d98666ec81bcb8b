/*
 * Keeps the calculator's tabs in step with swiping: whenever the pager settles on a new page, that
 * page's tab is marked as selected and the activity refreshes that page.
 */
package com.oblalor.android.calculator;

import android.support.v4.view.ViewPager;

final class CalculatorPageChangeListener implements ViewPager.OnPageChangeListener {
    final CalculateActivity activity;

    CalculatorPageChangeListener(CalculateActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
        activity.selectTab(position);
        CalculateActivity.refreshPage(activity, position);
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
