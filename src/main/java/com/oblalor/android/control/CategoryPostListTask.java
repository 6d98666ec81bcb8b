/*
 * Runnable that calls loadFilters on the held CategoryPostListActivity when run, so the reload can
 * be posted for later.
 */
package com.oblalor.android.control;

final class CategoryPostListTask implements Runnable {
    final CategoryPostListActivity activity;

    CategoryPostListTask(CategoryPostListActivity categoryposterlistactivity) {
        activity = categoryposterlistactivity;
    }

    public final void run() {
        activity.loadFilters();
    }
}
