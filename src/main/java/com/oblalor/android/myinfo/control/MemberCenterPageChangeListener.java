package com.oblalor.android.myinfo.control;

import android.support.v4.view.bl;

/** Marks the tab of the page the pager settled on and loads it. */
final class MemberCenterPageChangeListener implements bl {
    final MemberCenterActivity activity;

    MemberCenterPageChangeListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    public final void a(int position) {
        activity.selectPage(position);
    }

    public final void a(int position, float positionOffset) {
    }

    public final void b(int state) {
    }
}
