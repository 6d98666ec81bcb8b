/*
 * Toggles the picture viewer's title bar on each click. VISIBLE becomes GONE, and any other state,
 * GONE or INVISIBLE, becomes VISIBLE.
 */
package com.oblalor.im.activity;

import android.view.View;

final class BigPictureToggleListener implements View.OnClickListener {
    final CheckBigPictureActivity activity;

    BigPictureToggleListener(CheckBigPictureActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.activity.titleBar.getVisibility() == View.VISIBLE) {
            this.activity.titleBar.setVisibility(View.GONE);
        } else {
            this.activity.titleBar.setVisibility(View.VISIBLE);
        }
    }
}
