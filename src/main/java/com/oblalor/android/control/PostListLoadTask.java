/*
 * Task that asks the list activity to restore its saved list position when run.
 */
package com.oblalor.android.control;

final class PostListLoadTask implements Runnable {
    final PostListBaseActivity activity;

    PostListLoadTask(PostListBaseActivity activity1) {
        activity = activity1;
    }

    public final void run() {
        activity.restoreListPosition();
    }
}
