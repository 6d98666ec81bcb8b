/*
 * Click handler for the search button of JobsMainActivity: it sends a tracker event, makes a
 * second call only when GJApplication.crashReportingEnabled is set, then opens
 * CategoryPostListActivity.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.umeng.a.a_2;

final class SearchClickListener implements View.OnClickListener
{
    final JobsMainActivity activity;

    SearchClickListener(JobsMainActivity jobsmainactivity)
    {
        activity = jobsmainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ClientApplication.getAnalyticsTracker().trackEvent(435);
        // The second call happens only under the static flag, and the tracker event above is sent
        // every time.
        if (GJApplication.crashReportingEnabled)
            a_2.a(activity, "FullTime_bn_search");
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        // Both extras use fixed values: source 7 and category id 2. The receiving activity reads
        // them through the same "extra_from" and "extra_category_id" keys that the part-time
        // screen uses.
        intent.putExtra("extra_from", 7);
        intent.putExtra("extra_category_id", 2);
        activity.startActivity(intent);
    }
}
