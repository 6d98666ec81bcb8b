/*
 * Runs on the UI thread and refreshes the call history adapter, doing nothing while the fragment
 * has no adapter yet.
 */
package com.oblalor.android.history;

final class NotifyAdapterRunnable implements Runnable {
    NotifyAdapterRunnable(StatusChangeListener paramStatusChangeListener) {
        this.parent = paramStatusChangeListener;
    }

    @Override
    public final void run() {
        if (this.parent.fragment.adapter != null) {
            this.parent.fragment.adapter.notifyDataSetChanged();
        }
    }

    final StatusChangeListener parent;
}
