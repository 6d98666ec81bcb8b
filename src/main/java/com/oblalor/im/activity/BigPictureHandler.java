/*
 * Runs picture-viewer work posted from other code on this handler's thread, and drops every
 * message once the activity is finishing.
 */
package com.oblalor.im.activity;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.data.ImageLoadTask;

final class BigPictureHandler extends Handler {
    final CheckBigPictureActivity activity;

    BigPictureHandler(CheckBigPictureActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (!this.activity.isFinishing()) {
            // Code 0 carries a finished ImageLoadTask to display. Code 1 initialises the views and
            // only then shows the images. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    ImageLoadTask task = (ImageLoadTask) msg.obj;
                    this.activity.showBitmap(task);
                    return;
                case 1:
                    CheckBigPictureActivity.initViews(this.activity);
                    CheckBigPictureActivity.showImages(this.activity);
                    return;
                default:
                    return;
            }
        }
    }
}
