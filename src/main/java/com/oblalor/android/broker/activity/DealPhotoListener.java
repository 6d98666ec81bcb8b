/*
 * Receives the upload result for the evidence photo. imagePath is set to the remote URL on success
 * or to null on failure, and then the matching message goes to the activity's handler.
 */
package com.oblalor.android.broker.activity;

import android.net.Uri;

import com.oblalor.android.publish.control.PhotoHelperListener;

/**
 * 凭证上传结果：成功时记下网络地址；都交给界面线程的 handler
 */
final class DealPhotoListener implements PhotoHelperListener {
    final SubmitDealActivity activity;

    DealPhotoListener(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoUploaded(Uri uri, String remoteUrl) {
        // imagePath is written before the message is sent, so the handler already sees the new
        // value.
        activity.imagePath = remoteUrl;
        activity.handler.sendEmptyMessage(SubmitDealHandler.MSG_UPLOADED);
    }

    @Override
    public void onPhotoFailed(Uri uri) {
        activity.imagePath = null;
        activity.handler.sendEmptyMessage(SubmitDealHandler.MSG_UPLOAD_FAILED);
    }
}
