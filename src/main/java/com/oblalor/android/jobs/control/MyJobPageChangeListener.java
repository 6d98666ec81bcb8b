package com.oblalor.android.jobs.control;

import android.support.v4.view.bl;

/**
 * Highlights the tab of the page shown and updates the edit button, which only page 1 has.
 */
final class MyJobPageChangeListener implements bl {
    final MyWantedJob activity;

    MyJobPageChangeListener(MyWantedJob activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int position) {
        MyWantedJob.access$5100(activity, position);
        activity.updateEditVisibility();
    }

    @Override
    public final void a(int position, float offset) {
    }

    @Override
    public final void b(int state) {
    }
}
