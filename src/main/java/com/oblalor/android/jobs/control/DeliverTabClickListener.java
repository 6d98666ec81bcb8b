package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Tab 1 of MyWantedJob: shows its page and highlights the tab.
 */
final class DeliverTabClickListener implements View.OnClickListener {
    final MyWantedJob activity;

    DeliverTabClickListener(MyWantedJob activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.viewPager.setCurrentItem(1);
        MyWantedJob.selectTab(activity, 1);
    }
}
