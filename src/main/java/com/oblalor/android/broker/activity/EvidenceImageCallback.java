/*
 * Closes the progress dialog when the evidence image load ends, whether it produced a bitmap or
 * failed; the bitmap itself is not used here.
 */
package com.oblalor.android.broker.activity;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

/**
 * 凭证图片加载结束后关掉进度框
 */
final class EvidenceImageCallback implements ImageCallback {
    final SubmitDealActivity activity;

    EvidenceImageCallback(SubmitDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap, ImageLoadTask task) {
        activity.dismissProgressDialog();
    }

    @Override
    public void onFailed() {
        activity.dismissProgressDialog();
    }
}
