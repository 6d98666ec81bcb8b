/*
 * Runs on the UI thread as the last step for a handled reply. It hides the fragment's progress
 * layout and clears loading and refreshing so the next scroll can load.
 */
package com.oblalor.android.myinfo.control;

final class ResetPostListAfterLoadRunnable implements Runnable {
    final AuditPostHttpListener listener;

    ResetPostListAfterLoadRunnable(AuditPostHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.hideProgress();
        this.listener.fragment.loading = false;
        this.listener.fragment.refreshing = false;
    }
}
