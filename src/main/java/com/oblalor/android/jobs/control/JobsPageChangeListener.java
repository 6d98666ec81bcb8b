/*
 * Keeps the tab highlight in JobsMainActivity in step with the pager: page 1 selects tab 1, and
 * every other page index selects tab 0.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.view.ViewPager;

final class JobsPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final JobsMainActivity activity;

    JobsPageChangeListener(JobsMainActivity jobsmainactivity)
    {
        activity = jobsmainactivity;
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Any index other than 1 falls to default. Example: page 0 or page 2 both select tab 0.
        switch (i)
        {
        default:
            activity.selectTab(0);
            return;

        case 1:
            activity.selectTab(1);
            break;
        }
    }

    /**
     * Scroll progress is ignored, so the tabs change only when a page is selected.
     */
    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }
}
