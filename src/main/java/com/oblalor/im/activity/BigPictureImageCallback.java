/*
 * Connects image loading back to the picture viewer by wrapping each loaded task in a code-0
 * message on the viewer's handler, so the image is shown through BigPictureHandler.
 */
package com.oblalor.im.activity;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class BigPictureImageCallback implements ImageCallback {
    final CheckBigPictureActivity activity;

    BigPictureImageCallback(CheckBigPictureActivity activity) {
        this.activity = activity;
    }

    @Override // com.oblalor.android.data.ImageCallback
    public final void onLoaded(Bitmap bitmap, ImageLoadTask task) {
        // A null task is dropped. onFailed is empty, so a failed load leaves the view as it was.
        if (task != null) {
            this.activity.handler.obtainMessage(0, task).sendToTarget();
        }
    }

    @Override // com.oblalor.android.data.ImageCallback
    public final void onFailed() {
    }
}
