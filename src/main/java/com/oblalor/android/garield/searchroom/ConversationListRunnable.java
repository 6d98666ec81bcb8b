package com.oblalor.android.garield.searchroom;

/**
 * Talks changed, one of them of this request: the count of answering brokers is read again.
 */
final class ConversationListRunnable implements Runnable {
    final ResponseActivity21 activity;
    final boolean matches;

    ConversationListRunnable(ResponseActivity21 activity, boolean matches) {
        this.activity = activity;
        this.matches = matches;
    }

    @Override
    public final void run() {
        if (matches) {
            ResponseActivity21.dispatchCount(activity, activity.countLocalRequests());
        }
    }
}
