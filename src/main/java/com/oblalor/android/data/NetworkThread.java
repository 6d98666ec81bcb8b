/*
 * Background worker that drains ImageManager.pendingTasks, oldest first. For each task whose view
 * is still current, it tries the cache or local file, and otherwise starts an asynchronous HTTP
 * download whose DownloadCallback finishes the task; at most two downloads run at once. The thread
 * ends when the queue is still empty after a wait of up to 10 s, then drops cleared soft
 * references from the memory cache.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.lang.ref.SoftReference;

final class NetworkThread extends Thread {
    final ImageManager manager;

    public NetworkThread(final ImageManager manager) {
        super("NetworkThread");
        this.manager = manager;
    }

    @Override
    public void run() {
        while (manager.loading) {
            try {
                ImageLoadTask task = null;

                synchronized (manager) {
                    // Waits up to 10 s for enqueue's notifyAll. If the queue is still empty
                    // afterwards, loading is cleared under the same lock and the thread ends.
                    if (manager.pendingTasks.size() == 0) {
                        manager.wait(10000L);
                    }

                    if (manager.pendingTasks.size() == 0) {
                        manager.loading = false;
                        break;
                    }

                    // Sorted on every pass because tasks are appended in call order; the earliest
                    // createTime is taken first.
                    Collections.sort(manager.pendingTasks);
                    task = (ImageLoadTask) manager.pendingTasks.remove(0);
                }

                // 停止20毫秒，为UI线程提供刷新空间
                sleep(20L);

                // A task whose view was rebound in the meantime is dropped without any read or
                // download. A task without a url or path is logged and dropped, and one without a
                // callback skips the local read and goes straight to download.
                if (task.isViewCurrent()) {
                    if (task.url != null && task.getCachePath() != null) {
                        if (task.callback != null) {
                            Bitmap bitmap = manager.getBitmap(task);

                            if (bitmap != null) {
                                task.callback.onLoaded(bitmap, task);
                                // continue来回退到while，重新开始循环，不再执行下载图片的相关操作，节省流量
                                continue;
                            }
                        }

                        // 同时进行的下载不超过2个，否则等待其他下载完成后的通知
                        synchronized (this) {
                            // Waits on this thread's own monitor; DownloadCallback decrements
                            // activeCount and notifies it, so a third download waits until one of
                            // the two running ones finishes.
                            while (activeCount >= 2) {
                                wait();
                            }
                        }

                        HttpService.getInstance()
                                .getAsync(
                                        task.url,
                                        task.getCachePath(),
                                        new com.oblalor.android.data.DownloadCallback(
                                                this, task));

                        synchronized (this) {
                            activeCount++;
                        }
                    } else {
                        Logger.d("ImageManager",
                                "imageUrl or getFilePath() can not be null: "
                                        + task);
                    }
                }
            } catch (InterruptedException e) {
            }
        }

        // 清除内存缓存中已被回收的软引用
        manager.cacheLock.writeLock().lock();

        try {
            // Runs under the write lock so that no reader iterates the map while entries are
            // removed.
            Iterator iterator = manager.memoryCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (((SoftReference) entry.getValue()).get() == null) {
                    iterator.remove();
                }
            }
        } finally {
            manager.cacheLock.writeLock().unlock();
        }
    }

    // 执行的任务个数
    int activeCount = 0;
}
