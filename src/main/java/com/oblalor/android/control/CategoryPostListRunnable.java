/*
 * Runnable that calls run() on the activity's searchRunnable directly, so that search can be
 * posted anywhere a Runnable is accepted.
 */
package com.oblalor.android.control;

final class CategoryPostListRunnable implements Runnable {

    final  CategoryPostListActivity activity;

    CategoryPostListRunnable(CategoryPostListActivity categorypostlistactivity){
        this.activity=categorypostlistactivity;
    }

    @Override
    public void run() {
        activity.searchRunnable.run();
    }

}
