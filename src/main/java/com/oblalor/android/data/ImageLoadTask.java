/*
 * Describes one image request: where the image comes from, where its file is cached, what size to
 * decode at, and which ImageView and callback receive it. ImageManager and NetworkThread sort
 * tasks by creation time, key the memory cache by getCacheKey, read and download the file at
 * getCachePath, and check isViewCurrent so that results for a reused view are dropped.
 */
package com.oblalor.android.data;

import android.text.TextUtils;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.io.File;

public final class ImageLoadTask implements Comparable {
    public int requestWidth;
    public int requestHeight;
    private String cachePath;

    // 原始图片地址，如果为空则通过tag生成getCachePath()中的文件名称，否则使用图片地址生成文件名称
    public String url;
    // 标识当前task的id，在不提供图片地址时，用来作为文件名称使用
    public Object tag;
    // 是否使用内存缓存来保存图片信息，默认保存
    public boolean useMemoryCache;
    // 图片保存的目录名称，如果不更改的话使用默认的 postImage 目录
    public String folderName;
    // 图片下载或读取完毕后回调的接口，会在图片读取后被调用
    public com.oblalor.android.data.ImageCallback callback;
    // 显示图片的ImageView，会在图片下载完毕后更新图标，如果不提供的话，则不做自动更新ImageView的操作
    public ImageView targetView;
    // 是否在独立的ImageView内显示图片，此选项是为图片过渡而提供的。
    public boolean showInSecondView;
    // 作为图片队列排序的依据，创建越早的越先处理
    public long createTime;

    public ImageLoadTask() {
        this.requestWidth = GJApplication.getShorterSidePixels();
        this.requestHeight = GJApplication.getLongerSidePixels();
        this.useMemoryCache = true;
        this.folderName = "postImage";
        this.showInSecondView = false;
        this.createTime = System.currentTimeMillis();
    }

    public int compareTo(Object other) {
        ImageLoadTask otherTask = (ImageLoadTask) other;

        // 按创建时间从早到晚排序
        return (int) (createTime - otherTask.createTime);
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getCachePath() {
        // Computed once and memoized, so later changes to folderName, url or tag have no effect,
        // and the directory is created as a side effect. Without a url or tag, the name is the
        // current millisecond time, fixed from then on.
        if (cachePath == null) {
            String fileName;
            if (TextUtils.isEmpty(url)) {
                if (tag == null) {
                    fileName = String.valueOf(System.currentTimeMillis());
                } else {
                    fileName = tag.toString();
                }
            } else {
                fileName = ImageUrlUtils.toFileKey(url);
            }

            cachePath = FileUtils.getDiskCacheDir(GJApplication.getInstance(),
                    folderName);
            FileUtils.ensureDirectory(cachePath);
            cachePath += File.separator + fileName;
        }

        return cachePath;
    }

    public boolean isViewCurrent() {
        // True when no view is bound. Otherwise the view's lazy-load tag must equal this task by
        // url and tag, so a view since rebound to another image rejects this result.
        if (targetView == null) {
            return true;
        }

        return this.equals(targetView.getTag(R.id.tag_id_image_lazyload));
    }

    public String getCacheKey() {
        // Size is part of the key: url a.jpg at width 720 and height 1280 gives "a.jpg|720|1280".
        // Without a url, the file path takes its place.
        return ((url == null) ? getCachePath() : url) + "|" + requestWidth
                + "|" + requestHeight;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof ImageLoadTask) {
            ImageLoadTask otherTask = (ImageLoadTask) other;
            // Each of url and tag must be equal or both null; the sizes and the view are ignored.
            result = (url != null && url.equals(otherTask.url) || url == otherTask.url)
                    && (tag != null && tag.equals(otherTask.tag) || tag == otherTask.tag);
        }

        return result;
    }

    @Override
    public String toString() {
        return "requestWidth: " + requestWidth + ", requestHeight: "
                + requestHeight + ", tag: " + tag + ", imageUrl: " + url
                + ", localPath: " + getCachePath();
    }
}
