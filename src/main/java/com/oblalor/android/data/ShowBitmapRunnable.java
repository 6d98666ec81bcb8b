/*
 * Shows a loaded bitmap on the UI thread for an ImageViewCallback.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

final class ShowBitmapRunnable implements Runnable {
    final ImageViewCallback owner;
    final Bitmap bitmap;

    ShowBitmapRunnable(final ImageViewCallback owner, final Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Checked again here because the view may be rebound between posting and running.
        if (owner.task.isViewCurrent()) {
            // With showInSecondView set and a second view present, the bitmap fades in there over
            // 150 ms with acceleration, and the main view is left as it was.
            if (owner.task.showInSecondView && owner.placeholderView != null) {
                owner.placeholderView.setVisibility(View.VISIBLE);
                owner.placeholderView.setImageBitmap(bitmap);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                alphaAnimation.setDuration(150);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                owner.placeholderView.startAnimation(alphaAnimation);
            } else {
                owner.view.setVisibility(View.VISIBLE);
                owner.view.setImageBitmap(bitmap);
            }
        }
    }
}
