/*
 * Posts the wrapped ShowListRunnable to the activity's UI thread, so this wrapper may itself run
 * on any thread while the list work still runs on the UI thread.
 */
package com.oblalor.android.garield.searchroom;

/**
 * Hands the list showing to the UI thread.
 */
final class ShowListWrapperRunnable implements Runnable {
    final ResponseActivity21 activity;
    final ShowListRunnable showList;

    ShowListWrapperRunnable(ResponseActivity21 activity, ShowListRunnable showList) {
        this.activity = activity;
        this.showList = showList;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(showList);
    }
}
