/*
 * Saves the image the picture viewer is showing. It looks up the viewer's current index in its URL
 * list and passes that URL to the viewer's static save method, after setting an application status
 * value.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class BigPictureActionListener implements View.OnClickListener {
    final CheckBigPictureActivity activity;

    BigPictureActionListener(CheckBigPictureActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ClientApplication.getInstance().setStatus(553);
        CheckBigPictureActivity.saveImage(this.activity, (String) this.activity.imageUrls.get(this.activity.currentIndex));
    }
}
