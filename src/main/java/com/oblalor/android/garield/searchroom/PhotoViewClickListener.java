package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * Records a voice note, or plays the recorded one.
 */
final class PhotoViewClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    PhotoViewClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PublicRequestActivity.onPhotoClick(activity, v);
    }
}
