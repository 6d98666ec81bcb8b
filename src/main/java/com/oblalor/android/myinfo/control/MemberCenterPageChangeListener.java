package com.oblalor.android.myinfo.control;

import android.support.v4.view.ViewPager;

/** Marks the tab of the page the pager settled on and loads it. */
final class MemberCenterPageChangeListener implements ViewPager.OnPageChangeListener {
    final MemberCenterActivity activity;

    MemberCenterPageChangeListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
        activity.selectPage(position);
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
