/*
 * Posted by PostListAdapter.setItems; it clears refreshing and rebinds, so rows start real image
 * loads.
 */
package com.oblalor.android.ui;

final class NotifyDataRunnable implements Runnable {
    final PostListAdapter adapter;

    NotifyDataRunnable(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.refreshing = false;
        adapter.notifyDataSetChanged();
    }
}
