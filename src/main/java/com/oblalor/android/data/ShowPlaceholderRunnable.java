/*
 * Shows the callback's failure bitmap on the main view on the UI thread, but only while that view
 * still belongs to the task.
 */
package com.oblalor.android.data;

import android.view.View;

final class ShowPlaceholderRunnable implements Runnable {

    final ImageViewCallback owner;

    ShowPlaceholderRunnable(final ImageViewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.task.isViewCurrent()) {
            owner.view.setVisibility(View.VISIBLE);
            owner.view.setImageBitmap(owner.placeholder);
        }
    }
}
