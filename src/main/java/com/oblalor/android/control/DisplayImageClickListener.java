/*
 * Saves the image currently shown: logs tracking event 553, takes the URL at currentIndex from
 * imageUrls and passes it to DisplayContentImageActivity.saveImage.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class DisplayImageClickListener implements View.OnClickListener {
    DisplayImageClickListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ClientApplication.getApp().trackEvent(553);
        String url = (String) activity.imageUrls.get(activity.currentIndex);
        DisplayContentImageActivity.saveImage(activity, url);
    }

    final DisplayContentImageActivity activity;
}
