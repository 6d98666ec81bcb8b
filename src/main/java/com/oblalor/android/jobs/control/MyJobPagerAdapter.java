/*
 * Supplies the pager with three fragments that are created once in the constructor and stored on
 * the activity, so the activity holds the same instances the pager shows. getItem maps positions 1
 * and 2 to their fragments and any other position to the resume list.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalor.android.jobs.detail.DeliverFragment;
import com.oblalor.android.jobs.detail.DownloadedResumeFragment;
import com.oblalor.android.jobs.detail.ResumeListFragment;

/**
 * Three pages of MyWantedJob: resumes, delivered resumes, downloaded resumes. The fragments are
 * kept in the activity's fields.
 */
final class MyJobPagerAdapter extends FragmentPagerAdapter {
    final MyWantedJob activity;

    MyJobPagerAdapter(MyWantedJob activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
        // Assigning the activity's fields here means they are set from construction on, before the
        // pager asks for any page.
        activity.resumeTab = new ResumeListFragment();
        activity.deliverTab = new DeliverFragment();
        activity.downloadTab = new DownloadedResumeFragment();
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
        case 1:
            return activity.deliverTab;
        case 2:
            return activity.downloadTab;
        // Position 0 lands here, and so would any out-of-range value such as -1 or 3, so every
        // request yields a fragment.
        default:
            return activity.resumeTab;
        }
    }
}
