/*
 * Handler for DisplayContentImageActivity that ignores messages once the activity is finishing.
 * Message 0 carries a finished ImageLoadTask, sent by ImageDataListener, to reloadImage. Message 1
 * builds the views and then shows the images, in that order.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.data.ImageLoadTask;

final class DisplayImageHandler extends Handler {
    DisplayImageHandler(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (activity.isFinishing()) {
            return;
        }
        switch (message.what) {
        default:
            break;

        case 0:
            activity.reloadImage((ImageLoadTask) message.obj);
            return;

        case 1:
            DisplayContentImageActivity.initViews(activity);
            DisplayContentImageActivity.showImages(activity);
            return;
        }
    }

    final DisplayContentImageActivity activity;
}
