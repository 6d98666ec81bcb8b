/*
 * Turns image loading results into ActionHandler messages: a loaded task becomes message 1
 * carrying the task, and a failure becomes message 2 with none. Counting then happens on the
 * handler's looper.
 */
package com.oblalor.android.action;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class ImageLoadListener implements ImageCallback {
    final ActionView actionView;

    ImageLoadListener(ActionView actionView) {
        this.actionView = actionView;
    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageLoadTask imageLoadTask) {
        actionView.imageHandler.obtainMessage(1, imageLoadTask).sendToTarget();
    }

    @Override
    public final void onFailed() {
        actionView.imageHandler.obtainMessage(2).sendToTarget();
    }
}
