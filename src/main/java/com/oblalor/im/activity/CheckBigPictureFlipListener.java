/*
 * Decides whether the big-picture viewer's flip layout may move, and turns a finished flip into a
 * page change on the activity. onMove reads the activity's imageUrls and currentIndex so that a
 * flip past either end is refused. onFlipCompleted calls flipPage with true for direction 1 and
 * false for direction -1.
 */
package com.oblalor.im.activity;

import com.oblalor.android.lib.ui.FlipLayoutListener;

final class CheckBigPictureFlipListener implements FlipLayoutListener {
    final CheckBigPictureActivity activity;

    CheckBigPictureFlipListener(CheckBigPictureActivity activity2) {
        activity = activity2;
    }

    @Override // com.oblalor.android.lib.ui.FlipLayoutListener
    public boolean onMove(int flipDirection) {
        if (activity.imageUrls == null || activity.imageUrls.isEmpty()) {
            return false;
        }
        if (flipDirection == -1) {
            return activity.currentIndex != 0;
        }
        // Any direction other than -1 or 1 is allowed. Direction 1 is refused only on the last
        // image, for example index 4 of 5 URLs.
        if (flipDirection != 1) {
            return true;
        }
        if (activity.currentIndex != activity.imageUrls.size() - 1) {
            return true;
        }
        return false;
    }

    @Override // com.oblalor.android.lib.ui.FlipLayoutListener
    public void onFlipStarted() {
    }

    @Override // com.oblalor.android.lib.ui.FlipLayoutListener
    public void onFlipCompleted(int flipDirection) {
        // Direction 0 and any unknown value leave the page unchanged.
        switch (flipDirection) {
        case -1:
            CheckBigPictureActivity.flipPage(activity, false);
            return;
        case 0:
        default:
            return;
        case 1:
            CheckBigPictureActivity.flipPage(activity, true);
            return;
        }
    }

    @Override // com.oblalor.android.lib.ui.FlipLayoutListener
    public void onDown() {
    }
}
