/*
 * Click handler for the hot-category button of JobsMainActivity; it keeps the activity so that it
 * can reach the activity's pager.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.a.a_2;

/**
 * Records the tap, then switches the main pager to page 0, the hot-category fragment.
 */
final class HotPostClickListener implements View.OnClickListener
{
    final JobsMainActivity activity;

    HotPostClickListener(JobsMainActivity jobsmainactivity)
    {
        activity = jobsmainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ClientApplication.getAnalyticsTracker().trackEvent(437);
        // The tracker event is always sent, but this second call runs only while
        // GJApplication.crashReportingEnabled is set.
        if (GJApplication.crashReportingEnabled)
            a_2.a(activity, "FullTime_bn_hotPost");
        // Page 0 mirrors AllPostClickListener's page 1, so the two buttons cover both pages.
        activity.viewPager.setCurrentItem(0);
    }
}
