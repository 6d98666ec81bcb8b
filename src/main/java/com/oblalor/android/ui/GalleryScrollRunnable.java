/*
 * Scrolls the post's horizontal gallery so that the image at the given position lines up with its
 * left edge.
 */
package com.oblalor.android.ui;

import android.view.View;

final class GalleryScrollRunnable implements Runnable {

    final PostContentScrollView view;

    final int position;

    GalleryScrollRunnable(PostContentScrollView view, int position) {
        this.view = view;
        this.position = position;
    }

    /**
     * Assumes every image has the first one's width plus one margin. Out-of-range positions are
     * ignored.
     */
    @Override
    public void run() {
        // With no images there is no width to measure, so nothing scrolls.
        if (view.galleryContainer.getChildCount() > 0) {
            View firstChild = view.galleryContainer.getChildAt(0);
            // Read when the runnable runs; before layout this width is 0, and the scroll then goes
            // to x 0.
            int width = firstChild.getWidth();
            if (position >= 0 && position < view.galleryContainer.getChildCount()) {
                // With width 200, margin 10 and position 3, x = (200 + 10) * 3 = 630.
                view.galleryScroll.scrollTo((width + view.galleryMargin) * position, 0);
            }
        }
    }
}
