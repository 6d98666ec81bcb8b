/*
 * Result and progress callback for ImageUploader; UploadThread calls it from its background
 * thread.
 */
package com.oblalor.im.util;

/**
 * IM上传回调
 * 
 */
public interface UploadCallback {

    public void onSuccess(String remoteUrl);

    public void onFailure();
    
    public void onProgress(int progress);
}
