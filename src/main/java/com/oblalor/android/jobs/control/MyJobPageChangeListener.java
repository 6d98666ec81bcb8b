package com.oblalor.android.jobs.control;

import android.support.v4.view.ViewPager;

/**
 * Highlights the tab of the page shown and updates the edit button, which only page 1 has.
 */
final class MyJobPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyWantedJob activity;

    MyJobPageChangeListener(MyWantedJob activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        MyWantedJob.selectTab(activity, position);
        activity.updateEditVisibility();
    }

    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
