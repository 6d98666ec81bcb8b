/*
 * Completion handler for one image download started by NetworkThread: it reports the result to the
 * task's callback, then frees a download slot.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class DownloadCallback implements HttpCompleteListener {
    final NetworkThread outer;

    final ImageLoadTask task;

    DownloadCallback(final NetworkThread outer,
            final ImageLoadTask task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public void onHttpComplete(final HttpRequestEntry request) {
        if (task.callback != null) {
            // On state 0 the bitmap is read through getBitmap, from the cache first and then the
            // task's cache file. Any other state, or a failed read, reports onFailed.
            if (request.state == 0) {
                // 下载完成后读取本地图片，读取失败时回调onFailed
                Bitmap bitmap = outer.manager.getBitmap(task);
                if (bitmap != null) {
                    task.callback.onLoaded(bitmap, task);
                } else {
                    task.callback.onFailed();
                }
            } else {
                task.callback.onFailed();
            }
        }

        // Runs even without a callback, so the slot is released every time; notify wakes
        // NetworkThread if it is waiting for activeCount to drop below 2.
        synchronized (outer) {
            outer.activeCount--;
            outer.notify();
        }
    }
}
