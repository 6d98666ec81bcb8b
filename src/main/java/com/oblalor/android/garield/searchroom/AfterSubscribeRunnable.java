package com.oblalor.android.garield.searchroom;

/**
 * Once the request is subscribed its houses are loaded.
 */
final class AfterSubscribeRunnable implements Runnable {
    final ResponseActivity21 activity;

    AfterSubscribeRunnable(ResponseActivity21 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.reloadData();
    }
}
