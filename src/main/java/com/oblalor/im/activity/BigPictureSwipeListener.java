/*
 * Pages the picture viewer through the two SelectableCallback calls: isSelected moves to the next
 * image and isSelectable moves back one. Each hides the title bar before flipping.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.android.ui.SelectableCallback;

final class BigPictureSwipeListener implements SelectableCallback {
    final CheckBigPictureActivity activity;

    BigPictureSwipeListener(CheckBigPictureActivity activity) {
        this.activity = activity;
    }

    @Override // com.oblalor.android.ui.SelectableCallback
    public final boolean isSelected() {
        // On the last image nothing moves and false is returned; with 5 URLs that is index 4.
        // Likewise, isSelectable refuses at index 0.
        if (this.activity.currentIndex == this.activity.imageUrls.size() - 1) {
            return false;
        }
        this.activity.titleBar.setVisibility(View.GONE);
        this.activity.flipImageLayout.showNext();
        return true;
    }

    @Override // com.oblalor.android.ui.SelectableCallback
    public final boolean isSelectable() {
        if (this.activity.currentIndex == 0) {
            return false;
        }
        this.activity.titleBar.setVisibility(View.GONE);
        this.activity.flipImageLayout.showPrevious();
        return true;
    }
}
