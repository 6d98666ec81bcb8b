package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Tab 2 of MyWantedJob: shows its page and highlights the tab.
 */
final class DownloadTabClickListener implements View.OnClickListener {
    final MyWantedJob activity;

    DownloadTabClickListener(MyWantedJob activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.viewPager.setCurrentItem(2);
        MyWantedJob.selectTab(activity, 2);
    }
}
