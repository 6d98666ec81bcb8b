package com.oblalor.android.jobs.control;

import android.support.v4.view.bl;

final class JobsPageChangeListener
    implements bl
{

    final JobsMainActivity activity;

    JobsPageChangeListener(JobsMainActivity jobsmainactivity)
    {
        activity = jobsmainactivity;
    }

    @Override
    public final void a(int i)
    {
        // Page 1 selects tab 1, and every other page position selects tab 0.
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

    @Override
    public final void a(int i, float f)
    {
    }

    @Override
    public final void b(int i)
    {
    }
}
