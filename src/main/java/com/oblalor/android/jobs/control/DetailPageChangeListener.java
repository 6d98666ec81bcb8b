/*
 * Keeps the job detail's tab row in step with its pager: whichever page the pager settles on, by a
 * swipe or by a tab click's setCurrentItem, is passed to the activity's selectTab.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.view.ViewPager;

/**
 * Selects the tab of the page shown.
 */
final class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final JobsPostDetailActivity activity;

    DetailPageChangeListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
