/*
 * Contract a capture screen implements so the previewer can read photo counts, the storage folder
 * and screen size, hand over the new photo's Uri, and report start, completion, errors and
 * results.
 */
package com.oblalor.android.lib.camera;

import android.net.Uri;

/**
 * 拍照预览(CameraPreviewer)与拍照页面之间的回调
 */
public interface CameraPickerCallback {
    int getPhotoCount();

    int getMaxPhotoCount();

    void setPhotoUri(Uri photoUri);

    /** 照片保存的目录 */
    String getStorageDir();

    void onCaptureStart();

    void onCaptureComplete(boolean success);

    void onError(Exception e);

    /** 拍照成功后延迟发送结果消息 */
    void postResult();

    int getScreenWidth();

    int getScreenHeight();

    /** 拍照失败后延迟发送结果消息 */
    void postPendingResult();
}
