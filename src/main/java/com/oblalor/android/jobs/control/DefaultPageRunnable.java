package com.oblalor.android.jobs.control;

/**
 * Switches MyWantedJob to the page asked for by extra_default_page once the pager is set up.
 */
final class DefaultPageRunnable implements Runnable {
    final MyWantedJob activity;
    final int page;

    DefaultPageRunnable(MyWantedJob activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        activity.viewPager.setCurrentItem(page);
        MyWantedJob.selectTab(activity, page);
    }
}
