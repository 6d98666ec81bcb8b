/*
 * Task that tells the title list activity's search bar to show its suggestions when run.
 */
package com.oblalor.android.control;

final class PostTitleRefreshRunnable implements Runnable {
    final PostTitleListActivity activity;

    PostTitleRefreshRunnable(PostTitleListActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        activity.searchBar.showSuggestions();
    }
}
