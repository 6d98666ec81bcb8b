/*
 * Click handler for the all-category button of JobsMainActivity; it keeps the activity so that it
 * can reach the activity's pager.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.a.a_2;

/**
 * Records the tap, then switches the main pager to page 1, the all-category fragment.
 */
final class AllPostClickListener implements View.OnClickListener
{
    final JobsMainActivity activity;

    AllPostClickListener(JobsMainActivity jobsmainactivity)
    {
        activity = jobsmainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ClientApplication.getAnalyticsTracker().trackEvent(436);
        // The tracker event above is always sent, but this second call runs only while the static
        // flag GJApplication.crashReportingEnabled is set.
        if (GJApplication.crashReportingEnabled)
            a_2.a(activity, "FullTime_bn_allPost");
        // Only the pager moves here, and no tab views are changed directly.
        activity.viewPager.setCurrentItem(1);
    }
}
