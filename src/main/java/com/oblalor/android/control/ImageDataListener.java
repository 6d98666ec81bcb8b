/*
 * Forwards each completed ImageLoadTask to the activity's handler as message 0, where reloadImage
 * applies it. The bitmap argument and any failure are ignored.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class ImageDataListener implements ImageCallback {
    ImageDataListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageLoadTask imageloadtask) {
        if (imageloadtask != null) {
            activity.handler.obtainMessage(0, imageloadtask).sendToTarget();
        }
    }

    @Override
    public final void onFailed() {}

    final DisplayContentImageActivity activity;
}
