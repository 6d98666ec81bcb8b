package com.oblalor.android.data;

import android.graphics.Bitmap;

/**
 * 图片加载回调函数，如果需要异步加载图片，则需要提供对应的类实现此接口进行图片加载结果的回调
 */
public interface ImageCallback {
    /**
     * 图片下载完成后调用的回调函数，当调用{@link ImageManager#loadAsync(ImageLoadTask)}
     * 进行图片加载后，当图片加载完成或者在缓存里找到之后会调用此函数进行回调
     *
     * @param bitmap
     *            加载后的图片
     * @param task
     *            原始的加载任务，其中包含加载任务的对应信息。
     */
    void onLoaded(Bitmap bitmap, ImageLoadTask task);

    // 图片加载失败时调用
    void onFailed();
}
