package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Tab 0 of MyWantedJob: shows its page and highlights the tab.
 */
final class ResumeTabClickListener implements View.OnClickListener {
    final MyWantedJob activity;

    ResumeTabClickListener(MyWantedJob activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.viewPager.setCurrentItem(0);
        MyWantedJob.selectTab(activity, 0);
    }
}
