/*
 * Closes the image viewer. It returns RESULT_OK with the index of the last shown image under
 * extra_last_shown_image_index, finishes the activity, and then asks the VM to run garbage
 * collection.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DisplayImageCloseListener implements View.OnClickListener {
    DisplayImageCloseListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_last_shown_image_index", activity.currentIndex);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        System.gc();
    }

    final DisplayContentImageActivity activity;
}
