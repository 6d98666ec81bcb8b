/*
 * Connects the image loader to the login screen. A loaded image is passed on in a
 * CaptchaImageUpdater, and a failure in a CaptchaLoadFailedNotifier. Both are posted through
 * runOnUiThread, so the view changes run on the UI thread whatever thread calls back.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class CaptchaLoadListener implements ImageCallback {
    final GJLifeLoginActivity activity;

    CaptchaLoadListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bm, ImageLoadTask task) {
        activity.runOnUiThread(new CaptchaImageUpdater(this, bm));
    }

    @Override
    public final void onFailed() {
        activity.runOnUiThread(new CaptchaLoadFailedNotifier(this));
    }
}
