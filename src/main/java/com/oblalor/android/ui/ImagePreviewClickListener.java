/*
 * Opens the image viewer activity on the owner's photo list, starting at the first image. Does
 * nothing when the list is null or empty.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.DisplayContentImageActivity;

final class ImagePreviewClickListener implements View.OnClickListener {
    final PostContentScrollView owner;

    ImagePreviewClickListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        if (this.owner.photoList == null || this.owner.photoList.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this.owner.activity, DisplayContentImageActivity.class);
        // The list travels through the DataCore cache under a fresh timestamp key, and only the
        // key goes in the intent. Request code 1 lets the host activity match the result.
        String postKey = DataCore.nextTimestamp();
        DataCore.putCache(postKey, this.owner.photoList);
        intent.putExtra("key", postKey);
        intent.putExtra("imageIndex", 0);
        this.owner.activity.startActivityForResult(intent, 1);
    }
}
