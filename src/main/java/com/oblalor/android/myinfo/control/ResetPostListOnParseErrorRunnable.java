/*
 * Posted when the reply stream fails to parse. It hides the fragment's progress layout and clears
 * loading and refreshing so another load can start.
 */
package com.oblalor.android.myinfo.control;

final class ResetPostListOnParseErrorRunnable implements Runnable {
    final AuditPostHttpListener listener;

    ResetPostListOnParseErrorRunnable(AuditPostHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.hideProgress();
        this.listener.fragment.loading = false;
        this.listener.fragment.refreshing = false;
    }
}
