/*
 * Counts finished image loads for one ActionView on the looper it is given, and marks an
 * ActionItem as loaded when its bitmap can be obtained. ImageLoadListener sends what 1 with the
 * finished ImageLoadTask, or what 2 on failure. Once loadedImageCount reaches totalImageCount, the
 * view's onImagesLoaded is called.
 */
package com.oblalor.android.action;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;

final class ActionHandler extends Handler {
    final ActionView actionView;

    ActionHandler(ActionView actionView, Looper looper) {
        super(looper);
        this.actionView = actionView;
    }

    /**
     * Because dispatchMessage itself is overridden, Runnables posted to this handler are not run;
     * only the what codes below take effect.
     */
    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1: { // 图片加载完成
                ImageLoadTask imageLoadTask = (ImageLoadTask) msg.obj;
                if (imageLoadTask != null) {
                    if (imageLoadTask.tag instanceof ActionItem) {
                        ActionItem currItem = (ActionItem) imageLoadTask.tag;
                        Bitmap bitmap = ImageManager.getInstance().loadBitmap(imageLoadTask);
                        if (bitmap != null) {
                            currItem.loaded = true;
                        }
                    }
                }

                // A null bitmap leaves the item unloaded but still counts. For example, with 3
                // images expected, two successes and one failure trigger onImagesLoaded on the
                // third message.
                actionView.loadedImageCount++;
                if (actionView.loadedImageCount >= actionView.totalImageCount) {
                    actionView.onImagesLoaded();
                }
                break;
            }

            case 2: { // 图片加载失败
                actionView.loadedImageCount++;
                if (actionView.loadedImageCount >= actionView.totalImageCount) {
                    actionView.onImagesLoaded();
                }
                break;
            }

            default:
                break;
        }
    }
}
