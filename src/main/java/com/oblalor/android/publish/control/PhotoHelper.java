/*
 * Uploads each picked image Uri through ImageUploader as "image/jpeg", using the Uri's path as the
 * local file. It reports each result for that Uri to the listener given by setListener, as a
 * remote URL on success or a failure without details; progress updates are ignored.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.net.Uri;

import com.oblalor.im.util.ImageUploader;
import com.oblalor.im.util.UploadCallback;

import java.util.ArrayList;

/**
 * 把选图界面返回的图片逐张上传，每张的结果交给 PhotoHelperListener
 */
public class PhotoHelper {
    private final Activity activity;

    private PhotoHelperListener listener;

    public PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PhotoHelperListener listener) {
        this.listener = listener;
    }

    /**
     * A null list uploads nothing, and each element must be a Uri because it is cast without a
     * check.
     */
    public void handlePhotos(ArrayList uris) {
        for (int i = 0; uris != null && i < uris.size(); i++) {
            final Uri uri = (Uri) uris.get(i);
            ImageUploader.upload(uri.getPath(), new UploadCallback() {
                @Override
                public void onSuccess(String remoteUrl) {
                    // The listener field is read only when the callback runs, so a listener set or
                    // cleared after handlePhotos still takes effect; a null listener drops the
                    // result.
                    if (listener != null) {
                        listener.onPhotoUploaded(uri, remoteUrl);
                    }
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onPhotoFailed(uri);
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            }, "image/jpeg");
        }
    }
}
