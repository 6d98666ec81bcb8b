/*
 * Tab clicks only move the pager; the page change listener then marks the header and loads the
 * tab, so taps and swipes take one path.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

/** Tab header click: shows the page of that tab. */
final class MemberCenterTabClickListener implements View.OnClickListener {
    final MemberCenterActivity activity;
    final int page;

    MemberCenterTabClickListener(MemberCenterActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(page);
    }
}
