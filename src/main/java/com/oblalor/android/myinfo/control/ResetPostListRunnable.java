/*
 * Posted when a reply arrives while another tab is current. It hides the progress layout and
 * clears the fragment's load flags.
 */
package com.oblalor.android.myinfo.control;

final class ResetPostListRunnable implements Runnable {
    final AuditPostHttpListener listener;

    ResetPostListRunnable(AuditPostHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.hideProgress();
        this.listener.fragment.loading = false;
        this.listener.fragment.refreshing = false;
    }
}
