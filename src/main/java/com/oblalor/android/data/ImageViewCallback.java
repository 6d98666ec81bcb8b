/*
 * Connects a finished load to the ImageView it was requested for, moving the view update onto the
 * UI thread of the view's Activity.
 */
package com.oblalor.android.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewCallback implements com.oblalor.android.data.ImageCallback {
    final ImageView view;
    final ImageLoadTask task;
    final ImageView placeholderView;
    final Bitmap placeholder;

    ImageViewCallback(final ImageManager outer, final ImageView view,
            final ImageLoadTask task, final ImageView placeholderView,
            final Bitmap placeholder) {
        this.view = view;
        this.task = task;
        this.placeholderView = placeholderView;
        this.placeholder = placeholder;
    }

    /**
     * The view's context must be an Activity, or the cast fails. A failure is shown only when a
     * failure bitmap was given.
     */
    @Override
    public void onLoaded(final Bitmap bitmap, final ImageLoadTask task) {
        ((Activity) view.getContext()).runOnUiThread(new ShowBitmapRunnable(
                this, bitmap));
    }

    @Override
    public void onFailed() {
        if (placeholder != null) {
            ((Activity) view.getContext())
                    .runOnUiThread(new ShowPlaceholderRunnable(this));
        }
    }
}
