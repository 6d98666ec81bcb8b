/*
 * Singleton that turns ImageLoadTasks into bitmaps. Reads try the cache first, then decode the
 * task's local file. Misses from display or loadAsync go into pendingTasks, which a single
 * NetworkThread drains, downloading files and calling each task's callback. The instance monitor
 * guards pendingTasks and loading, while cacheLock guards memoryCache and diskCache.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.BitmapDecoder;
import com.oblalor.android.lib.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 图片管理类，封装图片加载、内存缓存和硬盘缓存功能，提供同步和异步两种加载方法。
 *
 * 如果需要使用异步方法，可以调用{@linkplain #loadAsync(ImageLoadTask)} ，并提供正确的task
 * 相关信息，调用后对应的图片会放入队列中，由下载线程按创建时间顺序处理。
 *
 * 如果需要使用同步的方法，请使用{@link #getBitmap(ImageLoadTask)}。
 *
 */
public final class ImageManager {
    private static ImageManager instance;
    private Context context;

    // 当不用硬盘缓存时使用Memory做为缓存
    HashMap memoryCache;
    // 处理队列的异步线程启动之后此变量将为true
    boolean loading;
    // 待处理的异步图片队列
    ArrayList pendingTasks;
    /**
     * When non-null it replaces memoryCache for every read and write. releaseDiskCache sets it
     * back to null, after which memoryCache, a map from getCacheKey strings to SoftReferences of
     * bitmaps, is used again.
     */
    private LruCache diskCache;

    // 读写锁，当写时，只能有一个线程运行，读时可以多个线程同时运行。用来保护diskCache和memoryCache的并发访问
    ReentrantReadWriteLock cacheLock;

    private ImageManager() {
        this.context = GJApplication.getInstance();
        this.memoryCache = new HashMap();
        this.pendingTasks = new ArrayList();
        this.cacheLock = new ReentrantReadWriteLock();
    }

    public synchronized static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }

        return instance;
    }

    /**
     * 清空内存缓存。
     */
    public void clearCache() {
        // Empties only memoryCache; diskCache, if set, keeps its entries.
        cacheLock.writeLock().lock();
        try {
            memoryCache.clear();
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * 释放硬盘缓存对象。
     */
    public void releaseDiskCache() {
        if (diskCache != null) {
            cacheLock.writeLock().lock();
            try {
                diskCache = null;
            } finally {
                cacheLock.writeLock().unlock();
            }
        }
    }

    public void display(ImageLoadTask task, ImageView view, Bitmap loading,
            Bitmap fail) {
        displayWithTransition(task, view, null, loading, fail);
    }

    /**
     * 为某个ImageView加载图片，将此ImageView和task相关联，在图片加载异步完成后将自动修改 相关的ImageView。
     *
     * @param task
     *            图片下载任务，为null时不做任何操作
     * @param view
     *            图片在onLoad之后的显示对象，为null时不做任何操作
     * @param animationView
     *            图片在onLoad之后的显示对象的动画过渡，如果只需要显示一个图片，此值请提供null
     * @param loading
     *            图片在加载过程中需要显示的图片，如果提供此值的话，会在ImageView上显示此图片，在onLoad之后被ImageView上显示的图片替换。
     * @param fail
     *            如果图片下载失败，需要显示的图片内容，如果为null的话则在失败后不做处理
     */
    public void displayWithTransition(ImageLoadTask task, ImageView view,
            ImageView animationView, Bitmap loading, Bitmap fail) {
        if (task == null || view == null) {
            return;
        }

        // Tagging the view first makes any older task still bound to this view fail isViewCurrent,
        // so its late result is not shown here.
        view.setTag(R.id.tag_id_image_lazyload, task);
        task.targetView = view;

        // Stops a transition left running on the second view by an earlier image.
        if (null != animationView) {
            Animation anim = animationView.getAnimation();
            if (null != anim) {
                animationView.clearAnimation();
            }
        }

        // 首先尝试从缓存中获取图片,如果命中的话，直接显示。
        Bitmap bitmap = getFromCache(task);
        // A hit is shown at once; no callback is set and nothing is queued.
        if (bitmap != null) {
            view.setVisibility(View.VISIBLE);
            view.setImageBitmap(bitmap);
        } else {
            if (loading != null) {
                view.setVisibility(View.VISIBLE);
                view.setImageBitmap(loading);
            }

            // animationView becomes the callback's second view for the fade-in, and fail becomes
            // its failure bitmap.
            task.callback = new com.oblalor.android.data.ImageViewCallback(this,
                    view, task, animationView, fail);
            enqueue(task);
        }
    }

    /**
     * 只从缓存中获取该图片，未命中或不使用内存缓存时返回null，不读取文件
     */
    private Bitmap getFromCache(ImageLoadTask task) {
        Bitmap bitmap = null;
        // With useMemoryCache false the caches are skipped and null is returned. A SoftReference
        // the runtime has already cleared also yields null.
        if (task.useMemoryCache) {
            cacheLock.readLock().lock();

            try {
                if (diskCache != null) {
                    bitmap = (Bitmap) diskCache.get(task.getCacheKey());
                } else {
                    SoftReference value = (SoftReference) memoryCache
                            .get(task.getCacheKey());

                    if (value != null) {
                        bitmap = (Bitmap) value.get();
                    }
                }
            } finally {
                cacheLock.readLock().unlock();
            }
        }

        return bitmap;
    }

    /**
     * 同步读取图片文件，读取成功后放入缓存，读取失败时返回null值
     */
    public Bitmap loadBitmap(final ImageLoadTask task) {
        Bitmap bitmap = null;
        if (task != null && task.getCachePath() != null) {
            // Height is passed before width here.
            bitmap = BitmapDecoder.decode(task.url, task.getCachePath(),
                    task.requestHeight, task.requestWidth);

            // Stored under the size-specific key while holding the write lock, so no reader holds
            // the read lock during the update.
            if (bitmap != null && task.useMemoryCache) {
                cacheLock.writeLock().lock();
                try {
                    // 加入到内置缓冲缓冲区中，减少读取资源时间
                    if (diskCache != null) {
                        diskCache.put(task.getCacheKey(), bitmap);
                    } else {
                        memoryCache.put(task.getCacheKey(),
                                new SoftReference(bitmap));
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        } else {
            Logger.d("ImageManager",
                    "task and it's filePath can not be null: " + task);
        }

        return bitmap;
    }

    /**
     * 提供一个同步的读取图片访问类sync
     * ，使用此方法在读取时，系统首先尝试从缓存读取，如果未命中的话，则尝试从硬盘中读取图片。如果尝试两次都没有命中则会返回null值
     */
    public Bitmap getBitmap(ImageLoadTask task) {
        Bitmap bitmap = getFromCache(task);
        return bitmap == null ? loadBitmap(task) : bitmap;
    }

    /**
     * 异步加载图片，加载结果通过task的callback返回。如果本地已有图片且提供了callback则直接回调，否则放入下载队列。
     */
    public void loadAsync(ImageLoadTask task) {
        // getBitmap may decode a file on the caller's thread. A found bitmap is delivered
        // synchronously on that thread. Without a callback, the task is queued even when the
        // bitmap exists.
        Bitmap bitmap = getBitmap(task);

        if (bitmap == null || task.callback == null) {
            enqueue(task);
        } else {
            task.callback.onLoaded(bitmap, task);
        }
    }

    private synchronized void enqueue(ImageLoadTask task) {
        pendingTasks.add(task);

        // notifyAll wakes a NetworkThread waiting up to 10 s for work; otherwise a new thread is
        // started. The thread clears loading under this same monitor when it goes idle, so a task
        // added just then is either taken by that thread or starts a new one.
        if (loading) {
            notifyAll();
        } else {
            loading = true;
            new NetworkThread(this).start();
        }
    }
}
