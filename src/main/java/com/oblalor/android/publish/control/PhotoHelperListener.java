/*
 * Receives one result per picked Uri: either its uploaded remote URL or a failure.
 */
package com.oblalor.android.publish.control;

import android.net.Uri;

/**
 * PhotoHelper 上传一张选好的图片后的回调（在上传线程上）
 */
public interface PhotoHelperListener {
    void onPhotoUploaded(Uri uri, String remoteUrl);

    void onPhotoFailed(Uri uri);
}
