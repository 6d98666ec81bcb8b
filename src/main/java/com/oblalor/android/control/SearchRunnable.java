/*
 * Calls the search activity's loadFilters when run, so that load can be scheduled as a Runnable.
 */
package com.oblalor.android.control;

final class SearchRunnable implements Runnable {
    final SearchActivity activity;

    SearchRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadFilters();
    }
}
