package com.oblalor.android.garield.searchroom;

/**
 * A talk of this request changed: the count of answering brokers is read again.
 */
final class ConversationUpdateRunnable implements Runnable {
    final ResponseActivity21 activity;
    final boolean matches;

    ConversationUpdateRunnable(ResponseActivity21 activity, boolean matches) {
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
