/*
 * Runnable posted to the UI thread after a non-zero request state; it shows dialog id 1 unless the
 * activity is already finishing.
 */
package com.oblalor.android.control;

final class FeedBackErrorDialogTask
    implements Runnable {
    final FeedBackHttpListener listener;

    FeedBackErrorDialogTask(FeedBackHttpListener feedbackhttplistener) {
        listener = feedbackhttplistener;
    }

    public final void run() {
        if (!listener.activity.isFinishing())
            listener.activity.showDialog(1);
    }
}
