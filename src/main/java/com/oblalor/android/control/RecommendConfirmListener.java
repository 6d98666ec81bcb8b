package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.comment.WebPageLauncher;
import com.oblalor.android.data.datamodel.RecommendApp;

/**
 * Confirm of the recommended-app dialog: downloads the app (urlType 1) or opens its page.
 */
final class RecommendConfirmListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;
    /**
     * The recommended app the prompt was built for.
     */
    final RecommendApp app;

    RecommendConfirmListener(DonkeyGalleryActivity activity, RecommendApp app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        // The prompt is closed before either path is taken.
        activity.dialog.dismiss();
        // urlType 1 starts an APK download of downUrl; every other value opens downUrl through
        // WebPageLauncher under the app name.
        if (app.getUrlType() == 1) {
            DonkeyGalleryActivity.startApkDownload(activity, app.getName(), app.getDownUrl());
        } else {
            WebPageLauncher.open(activity, app.getName(), app.getDownUrl(), 0, false);
        }
    }
}
