/*
 * Connects the image loader to the register screen. A loaded image is posted as a
 * RegisterCaptchaUpdater and a failure as a RegisterCaptchaFailedNotifier, both through
 * runOnUiThread, so view changes run on the UI thread.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class RegisterCaptchaLoadListener implements ImageCallback {
    final GJLifeRegisterActivity activity;
    RegisterCaptchaLoadListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bm, ImageLoadTask task) {
        activity.runOnUiThread(new RegisterCaptchaUpdater(this, bm));
    }

    @Override
    public final void onFailed() {
        activity.runOnUiThread(new RegisterCaptchaFailedNotifier(this));
    }
}
