/*
 * Closes the picture viewer and returns RESULT_OK with the index of the last image shown, so the
 * caller can restore its position. It then asks the runtime to collect garbage.
 */
package com.oblalor.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BigPictureCloseListener implements View.OnClickListener {
    final CheckBigPictureActivity activity;

    BigPictureCloseListener(CheckBigPictureActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("extra_last_shown_image_index", this.activity.currentIndex);
        this.activity.setResult(Activity.RESULT_OK, i);
        this.activity.finish();
        System.gc();
    }
}
