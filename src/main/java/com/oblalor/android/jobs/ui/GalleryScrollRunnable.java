/*
 * Scrolls the post gallery so the image at a given index sits at the left edge. It is posted to
 * the image container, so child widths are already measured when it runs.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

/**
 * 用于滚动图库的任务
 *
 */
final class GalleryScrollRunnable implements Runnable {

    final PostContentAdapter outer;

    final int position;

    GalleryScrollRunnable(PostContentAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        // Every item is assumed to have the first child's width; e.g. width 200 and margin 16 put
        // index 2 at x = 432.
        if (outer.mImageContainer.getChildCount() > 0) {
            View firstChild = outer.mImageContainer.getChildAt(0);
            int width = firstChild.getWidth();
            if (position >= 0 && position < outer.mImageContainer.getChildCount()) {
                outer.mGalleryScrollView.scrollTo((width + outer.mGalleryMargin) * position, 0);
            }
        }
    }
}
